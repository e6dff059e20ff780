/*
 * Shows the selectable scene images in a RecyclerView, loading each image path with Picasso. A tap
 * on an item is passed to the SceneImgListener given at construction, as the item's position. Only
 * the list and the listener are held, and the caller uses the position to index its own list.
 */
package com.brarivio.smarthome.ui.AddScene.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarivio.smarthome.Entity.SceneImg;
import com.brarivio.smarthome.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * desc: 选择场景图片
 */

public class ChangeSceneImgAdapter extends RecyclerView.Adapter<ChangeSceneImgAdapter.SceneImgHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SceneImg> sceneImgs;

    public ChangeSceneImgAdapter(Context context, ArrayList<SceneImg> sceneImgs, SceneImgListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.sceneImgs = sceneImgs;
        this.listener = listener;
    }

    private SceneImgListener listener;

    @Override
    public SceneImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated with a null parent, so Android does not apply the root layout_
        // attributes of item_change_scene_img against the RecyclerView.
        SceneImgHolder sceneImgHolder = new SceneImgHolder(inflater.inflate(R.layout.item_change_scene_img, null));
        return sceneImgHolder;
    }

    @Override
    public void onBindViewHolder(SceneImgHolder holder, final int position) {
        SceneImg sceneImg = sceneImgs.get(position);
        Picasso.with(context).load(sceneImg.getImgPath()).into(holder.mImg);
        // A new listener is set on each bind, so the position it captures always matches the data
        // currently shown in that holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so the listener must be non-null. The callback carries
                // the tapped position, which indexes the list given to the constructor.
                listener.onImgClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sceneImgs.size();
    }

    /**
     * Keeps the image view and the item's root view. The root is where the click listener is
     * attached.
     */
    class SceneImgHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        View itemView;

        public SceneImgHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.iv_item_changeSceneImg);
            this.itemView = itemView;
        }
    }

    /**
     * Callback implemented by the screen that shows the images, which receives the tapped
     * position.
     */
    public interface SceneImgListener {
        void onImgClicked(int position);
    }
}

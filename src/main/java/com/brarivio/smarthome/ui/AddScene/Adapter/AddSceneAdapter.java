/*
 * Fills a list from the caller's scene entries, one row per entry, showing its name, its
 * description and an image that Picasso loads from the entry. Tapping a row opens
 * StaticSceneInfoActivity with that entry's id. Each row view keeps a SceneHolder in its tag, so
 * the child views are looked up once and reused on later binds.
 */
package com.brarivio.smarthome.ui.AddScene.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.DefaultSceneEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.ui.SceneAll.StaticSceneInfoActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AddSceneAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<DefaultSceneEntity> sceneEntities;
    private Context context;

    public AddSceneAdapter(Context context, ArrayList<DefaultSceneEntity> sceneEntities) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.sceneEntities = sceneEntities;

    }

    @Override
    public int getCount() {
        return sceneEntities.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads rows straight from the list by position, so this returns null for every
        // position and getItemId below returns 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SceneHolder holder = null;

        // Only a new view is inflated and given a holder. A recycled view already carries one in
        // its tag from an earlier call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_scene_add, null);
            holder = new SceneHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SceneHolder) convertView.getTag();
        }

        holder.mName.setText(sceneEntities.get(position).getSceneName());
        holder.mText.setText(sceneEntities.get(position).getDescription());
        // Picasso loads the image asynchronously. When a recycled row is rebound, its ImageView is
        // given the new entry's image.
        Picasso.with(context).load(sceneEntities.get(position).getSceneImg()).into(holder.mimg);

        // The listener is replaced on every bind, so a recycled row opens the entry at its current
        // position and not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticSceneInfoActivity.launch(context, sceneEntities.get(position)
                        .getId());
            }
        });

        return convertView;
    }


    /**
     * Caches the image and two text views of one row, found by id in item_scene_add.
     */
    class SceneHolder {
        public TextView mName;
        public TextView mText;
        public ImageView mimg;
        public View view;

        public SceneHolder(View view) {
            this.view = view;
            mimg = (ImageView) view.findViewById(R.id.img_scene_add);
            mName = (TextView) view.findViewById(R.id.tv1_scene_add);
            mText = (TextView) view.findViewById(R.id.tv2_scene_add);
        }
    }
}

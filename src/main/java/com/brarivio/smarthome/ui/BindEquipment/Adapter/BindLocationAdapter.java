/*
 * Feeds a RecyclerView a constant list of ten location rows, each inflated from item_location and
 * held by a SceneHolder that looks up two image views. Binding attaches a click listener with an
 * empty body. getSelectedPosition returns a field that nothing in this class assigns, so it reads
 * as 0.
 */
package com.brarivio.smarthome.ui.BindEquipment.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarivio.smarthome.R;

public class BindLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    int selectedPosition;

    public BindLocationAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_location, null);
        return new SceneHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SceneHolder instances.
        SceneHolder sceneHolder = (SceneHolder) holder;
        sceneHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed, so ten rows appear whatever data exists.
        return 10;
    }

    class SceneHolder extends RecyclerView.ViewHolder {
        public ImageView mImg;
        public ImageView mCheck;
        public View itemView;

        public SceneHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img_item_location);
            mCheck = (ImageView) itemView.findViewById(R.id.check_item_location);
            this.itemView=itemView;
        }
    }
}

/*
 * RecyclerView adapter for the scenes not on the home page. Each row shows a scene icon loaded
 * with Picasso and the scene name, passes taps to the listener set by setListener, and shows a
 * check mark only while isShow is true. It keeps the caller's list itself rather than a copy, so
 * removedd and the caller's own changes act on the same list.
 */
package com.brarivio.smarthome.ui.SceneAll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.SceneEntity;
import com.brarivio.smarthome.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SceneAlldeladpter extends RecyclerView.Adapter<SceneAlldeladpter.ViewHolder> {


    private List<SceneEntity> list2;
    private Context mContext;
    public boolean isShow = false;
    private OnItemClickListener OnItemClickListener;

    public SceneAlldeladpter(Context context, List<SceneEntity> list2) {
        mContext = context;
        this.list2 = list2;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scene_all_add, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            Picasso.with(mContext).load(list2.get(position).getIconUrl()).into(viewHolder.image2);
            viewHolder.tvName.setText(list2.get(position).getName());
        // The position is captured when the row is bound, so it stays correct only until items
        // shift; removedd rebinds all rows for this reason.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickListener.onClick(position);
            }
        });
        if (isShow) {
            viewHolder.check2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.check2.setVisibility(View.GONE);
        }
    }


    /**
     * Triggers a full refresh so every visible row updates its check mark.
     */
    public void changetShowDelImage(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list2.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image2;
        ImageView check2;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            image2 = (ImageView) itemView.findViewById(R.id.img_item_scene__all_add);
            check2 = (ImageView) itemView.findViewById(R.id.check_item_scene__all_add);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_scene__all_add);

        }
    }

    public void setListener(OnItemClickListener OnItemClickListener) {
        this.OnItemClickListener = OnItemClickListener;
    }

    /**
     * A class with an empty default onClick, so callers override only what they need; the method
     * is package-private and can be overridden only within this package.
     */
    public static class OnItemClickListener {
        void onClick(int position) {

        }
    }

    public void removedd(int postion){
        list2.remove(postion);
        notifyItemRemoved(postion);
        notifyDataSetChanged();
    }

}

/*
 * Backs a list of the equipment entries in a scene. getCount follows the size of the list passed
 * in, and getView inflates or reuses an item_scene_info row, keeping its child views in a
 * SceneEquipmentInfoHolder stored as the row's tag. The public onchange flag picks one of two row
 * modes on every bind. When it is set, a delete icon is shown and taps on it go to
 * SceneEuipmentHelp.onDelete; otherwise taps on the whole row go to onEuipmentClick. The list is
 * kept by reference, so changes to it or to onchange show only when getView runs again, such as
 * after notifyDataSetChanged.
 */
package com.brarivio.smarthome.ui.SceneAll.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.GetSceneEquipmentAsyncEntity;
import com.brarivio.smarthome.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SceneEquipmentAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy; getView indexes straight into it, so it must not
     * shrink between getCount and the rebind.
     */
    ArrayList<GetSceneEquipmentAsyncEntity.EquipmentsBean> equipments;
    Context context;
    /**
     * May be null, in which case both listeners do nothing when tapped.
     */
    private final SceneEuipmentHelp help;
    /**
     * Read on each getView call rather than once, so flipping it takes effect for every row as it
     * is next bound.
     */
    public boolean onchange = false;

    public SceneEquipmentAdapter(Context context, ArrayList<GetSceneEquipmentAsyncEntity.EquipmentsBean> equipments, SceneEuipmentHelp help) {

        this.equipments = equipments;
        this.context = context;
        this.help = help;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return equipments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SceneEquipmentInfoHolder holder;
        // A recycled row already carries its holder as the tag, so the findViewById lookups run
        // once per inflated row and not on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_scene_info, null);
            holder = new SceneEquipmentInfoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SceneEquipmentInfoHolder) convertView.getTag();
        }
        // The listeners capture this call's position, so each rebind replaces them for the row's
        // current position. In edit mode the row itself has no click listener.
        if (onchange) {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.item.setOnClickListener(null);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (help != null) help.onDelete(position);
                }
            });
        } else {
            holder.ivDelete.setVisibility(View.GONE);
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (help != null) help.onEuipmentClick(position);

                }
            });

        }
        // Safe to index here because the list view asks only for positions below getCount.
        GetSceneEquipmentAsyncEntity.EquipmentsBean bean = equipments.get(position);
        // A null or empty image URL cancels a load still pending for the recycled row and shows
        // the built-in placeholder directly. A failed load shows the same placeholder.
        if (bean.getEquipmentImg() == null || bean.getEquipmentImg().equals("")) {
            Picasso.with(context).cancelRequest(holder.ivImg);
            holder.ivImg.setImageResource(R.drawable.cp);
        } else {
            Picasso.with(context).load(bean.getEquipmentImg()).error(R.drawable.cp).into(holder.ivImg);
        }

        Log.e("info", String.valueOf(bean.getEquipmentImg()));
        holder.tvName.setText(bean.getEquipmentName());
        holder.tvState.setText(bean.getEquipmentStatus());
        // Shows the delay number followed by the seconds unit, e.g. a delay of 5 displays as "5秒".
        holder.tvDelay.setText(bean.getDelay() + "秒");
        holder.tvTask.setText(bean.getEquipmentName());
        holder.tvTask.setText(bean.getCmdName());

        return convertView;
    }

    /**
     * Caches the six child views of one row so rebinding only sets values and listeners; item is
     * the row's root view.
     */
    class SceneEquipmentInfoHolder {
        public View item;
        public ImageView ivDelete;
        public ImageView ivImg;
        public TextView tvName;
        public TextView tvState;
        public TextView tvDelay;
        public TextView tvTask;//任务

        public SceneEquipmentInfoHolder(View itemView) {
            item = itemView;
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_item_sceneInfo_delete);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_sceneInfo_equipmentImg);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_sceneInfo_equipmentName);
            tvTask = (TextView) itemView.findViewById(R.id.tv_item_sceneInfo_task);
            tvDelay = (TextView) itemView.findViewById(R.id.tv_item_sceneInfo_delay);
            tvState = (TextView) itemView.findViewById(R.id.tv_item_sceneInfo_equipmentState);

        }
    }

    /**
     * Callbacks receive the position captured when the row was last bound, which is an index into
     * the adapter's list.
     */
    public interface SceneEuipmentHelp {
        void onDelete(int postion);

        void onEuipmentClick(int postion);
    }

}

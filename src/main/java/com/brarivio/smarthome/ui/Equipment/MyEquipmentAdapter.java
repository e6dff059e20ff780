/*
 * Binds each device entry to a list row showing its image, name, room and a fixed status text,
 * with edit, share and delete buttons. Each button hands the row's entry to a callback set by the
 * owner. Rows are recycled through a ViewHolder stored as the view's tag. The adapter reads the
 * list it was given directly, so changes made by the owner appear after notifyDataSetChanged.
 */
package com.brarivio.smarthome.ui.Equipment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.EquipmentListEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.widget.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyEquipmentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The caller's list, held as the same reference, so the owner's clear and addAll are what the
     * adapter reads.
     */
    private List<EquipmentListEntity.ResultBean> list;

    public MyEquipmentAdapter(Context mContext, List<EquipmentListEntity.ResultBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row position, not the device's server id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated and its child views are looked up once. A recycled row reuses the
        // holder from its tag, which skips the findViewById calls.
        if(convertView==null){
            vh=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_my_equipment,null);
            vh.tv_name=(TextView)convertView.findViewById(R.id.tv_item_equipment_name);
            vh.tv_isLive=(TextView)convertView.findViewById(R.id.tv_item_equipment_islive);
            vh.iv_delete=(RoundImageView) convertView.findViewById(R.id.iv_item_equipment_delete);
            vh.iv_share=(RoundImageView) convertView.findViewById(R.id.iv_item_equipment_share);
            vh.iv_edit=(RoundImageView)convertView.findViewById(R.id.iv_item_equipment_edit);
            vh.tv_position=(TextView) convertView.findViewById(R.id.tv_item_equipment_my_location);
            vh.iv_device=(RoundImageView) convertView.findViewById(R.id.iv_item_myEquipment);
            convertView.setTag(vh);
        }else {
            vh=(ViewHolder)convertView.getTag();
        }

        // Picasso is asked for an image only when the entry has a URL; cp is shown while loading
        // and on failure. Without a URL, a recycled row's pending load is cancelled and cp shown.
        if(!TextUtils.isEmpty(list.get(position).getImg())){
            Picasso.with(mContext)
                    .load(list.get(position).getImg())
                    .error(R.drawable.cp)
                    .placeholder(R.drawable.cp)
                    .into(vh.iv_device);
        }else {
            Picasso.with(mContext).cancelRequest(vh.iv_device);
            vh.iv_device.setImageResource(R.drawable.cp);
        }


        vh.tv_name.setText(list.get(position).getName());
        // Every row gets the same fixed status text regardless of the entry.
        vh.tv_isLive.setText("未知");

        vh.tv_position.setText(list.get(position).getRoom());
        if(list.get(position).getStatus()==0){
        }
        // Click listeners are set again on each bind, so a recycled row's buttons use the current
        // position. The entry is fetched at tap time. All three callbacks must be set before any
        // tap, since they are called without a check.
        vh.iv_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClick.onEditClick(list.get(position));
            }
        });
        vh.iv_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick.onShareClick(list.get(position));
            }
        });
        vh.iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick.onDeleteClick(list.get(position));
            }
        });
        return convertView;
    }

    /**
     * Callbacks the owning screen sets with the setters below; each receives the tapped row's
     * entry.
     */
    private OnEditClick onEditClick;
    public void setOnEditClick(OnEditClick onEditClick){
        this.onEditClick=onEditClick;
    }
    public interface OnEditClick{
        void onEditClick(EquipmentListEntity.ResultBean equipment);
    }

    private OnDeleteClick onDeleteClick;
    public void setOnDeleteClick(OnDeleteClick onDeleteClick){
        this.onDeleteClick=onDeleteClick;
    }
    public interface OnDeleteClick{
        void onDeleteClick(EquipmentListEntity.ResultBean equipment);
    }

    private OnShareClick onShareClick;
    public void setOnShareClick(OnShareClick onShareClick){
        this.onShareClick=onShareClick;
    }
    public interface OnShareClick{
        void onShareClick(EquipmentListEntity.ResultBean equipment);
    }

    /**
     * Caches one row's child views so that rebinding a recycled row needs no lookups.
     */
    class ViewHolder{
        TextView tv_name,tv_isLive,tv_position;
        RoundImageView iv_delete,iv_edit,iv_share,iv_device;
    }

}

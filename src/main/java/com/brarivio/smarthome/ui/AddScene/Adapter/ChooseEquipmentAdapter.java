/*
 * Lists the user's equipment, each row showing its room, its name and an image loaded with
 * Picasso. The scene id given at construction is carried through. Tapping a row opens TaskActivity
 * for that scene and the tapped equipment id, then finishes the hosting screen. For that reason
 * the Context passed in must be an Activity.
 */
package com.brarivio.smarthome.ui.AddScene.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.MyEquipmentEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.ui.AddScene.TaskActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChooseEquipmentAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<MyEquipmentEntity> myEquipments;
    /**
     * Id of the scene being edited. It is not shown in any row and is only passed on to
     * TaskActivity.
     */
    private int sceneId;

    public ChooseEquipmentAdapter(Context context,int sceneId, ArrayList<MyEquipmentEntity> myEquipments) {
        this.context = context;
        this.sceneId=sceneId;
        inflater = LayoutInflater.from(context);
        this.myEquipments = myEquipments;
    }

    @Override
    public int getCount() {
        return myEquipments.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        EquipmentHolder holder = null;

        // A holder is created only for a newly inflated view. A recycled view returns the holder
        // kept in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_scene_choose_equipment, null);
            holder = new EquipmentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EquipmentHolder) convertView.getTag();
        }
        MyEquipmentEntity myEquipmentEntity=myEquipments.get(position);
        holder.mPlace.setText(myEquipmentEntity.getRoom());
        holder.mText.setText(myEquipmentEntity.getName());
        Picasso.with(context).load(myEquipmentEntity.getImg()).into(holder.mImg);

        // holder.itemView is the row view itself, so the whole row is clickable. Rebinding
        // replaces the listener with one for the current entity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后进入选择Cmds页面
                int id = myEquipmentEntity.getId();
                // The casts throw ClassCastException if the adapter was built with a non-Activity
                // context. Finishing here means leaving TaskActivity does not fall back to this
                // list. TaskActivity's return button relaunches ChooseEquipmentActivity itself.
                TaskActivity.launch((Activity) context,sceneId,id);
                ((Activity)context).finish();
            }
        });
        return convertView;
    }

    class EquipmentHolder {
        TextView mText;
        TextView mPlace;
        ImageView mImg;
        View itemView;

        public EquipmentHolder(View itemView) {
            this.itemView = itemView;
            mImg = (ImageView) itemView.findViewById(R.id.img_scene_choose_equipment);
            mText = (TextView) itemView.findViewById(R.id.tv_item_scene_choose_equipment);
            mPlace = (TextView) itemView.findViewById(R.id.tv2_item_scene_choose_equipment);
        }
    }
}

/*
 * Feeds a RecyclerView with up to five device rows followed by one trailing "more" tile.
 * getItemCount and getItemViewType agree that, for a non-empty list, the last position is the more
 * tile. onCreateViewHolder then picks the device or more layout by that type. onBindViewHolder
 * fills device rows from the shared myEquipments list and opens a control screen for one device
 * type. Taps on the more tile go to whatever OnMoreDeviceClickListener was registered through
 * setOnMoreDeviceClickListener.
 */
package com.brarivio.smarthome.ui.Main.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.MyEquipmentEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.ui.Control.YueguanjiaControlActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
     * values must stay distinct.
     */
    private final static int TYPE_NORMAL=1;
    private final static int TYPE_MORE=2;

    private Context context;

    /**
     * Cap on device rows shown before the more tile; also exposed through getMaxCount so callers
     * can read the same limit.
     */
    private static final int MAX_COUNT=5;

    /**
     * Holds the caller's list reference, so later changes to that list show up here once the
     * adapter is notified.
     */
    private ArrayList<MyEquipmentEntity> myEquipments;

    public MainListAdapter(Context context, ArrayList<MyEquipmentEntity> myEquipments) {
        this.context = context;
        this.myEquipments = myEquipments;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The more tile sits right after the last shown device. With 3 devices, position 3 equals
        // the size, so positions 0 to 2 are devices and 3 is the tile. With 8 devices, position 5
        // equals MAX_COUNT, so the tile comes after five devices.
        if(position==MAX_COUNT||position==myEquipments.size())
            type=TYPE_MORE;
        else {
            type=TYPE_NORMAL;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the more tile.
        if (myEquipments.size()==0)
            return 0;

        if (myEquipments.size()>MAX_COUNT){
            // For example, 8 devices give 6 slots: five devices plus the tile, so devices past the
            // fifth are never bound.
            return MAX_COUNT+1;
        }

        // One extra slot for the more tile; 5 devices give 6 slots, matching the MAX_COUNT case
        // above.
        return  myEquipments.size()+1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        switch (viewType){
            case TYPE_NORMAL:
                View equipmentView=LayoutInflater.from(context).inflate(R.layout.item_main_device,null);
                equipmentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder=new EquipmentHolder(equipmentView);
                break;

            case TYPE_MORE:
                View moreView=LayoutInflater.from(context).inflate(R.layout.item_main_more,null);

                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored until a listener has been set.
                        if (null!=onMoreDeviceClickListener)
                            onMoreDeviceClickListener.onMoreDeviceClick();
                    }
                });
                holder=new MoreHolder(moreView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only device rows need binding; the more tile has no per-position data.
        if (holder instanceof EquipmentHolder){
            EquipmentHolder equipmentHolder=(EquipmentHolder)holder;
            // Picasso loads the device image from getImg into the icon and shows the cp drawable
            // if the load fails.
            Picasso.with(context).load(myEquipments.get(position).getImg()).error(context.getResources().getDrawable(R.drawable.cp)).into(equipmentHolder.ivEquipment);
            equipmentHolder.tvState.setText(myEquipments.get(position).getStatusText());
            equipmentHolder.tvName.setText(myEquipments.get(position).getName());
            equipmentHolder.tvPlace.setText(myEquipments.get(position).getRoom());
            equipmentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only devices whose type name equals this literal open
                    // YueguanjiaControlActivity, passed the device id and name; taps on other
                    // devices do nothing. The context must be an Activity for the cast on the next
                    // line.
                    if (myEquipments.get(position).getTypeName().equals("悦管家三件套")){
                        YueguanjiaControlActivity.launch((Activity) context,myEquipments.get(position).getId(),myEquipments.get(position).getName());
                    }
                }
            });
        }
    }

    private OnMoreDeviceClickListener onMoreDeviceClickListener;

    /**
     * Stores a single listener; a later call replaces the earlier one.
     */
    public void setOnMoreDeviceClickListener(OnMoreDeviceClickListener listener){
        onMoreDeviceClickListener=listener;
    }

    /**
     * Callback for a tap on the trailing more tile.
     */
    public interface OnMoreDeviceClickListener{
        public void onMoreDeviceClick();
    }

    //设备对应的holder
    class EquipmentHolder extends RecyclerView.ViewHolder{
        ImageView ivEquipment;
        TextView tvName;
        TextView tvPlace;
        TextView tvState;

        View itemView;

        public EquipmentHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            tvName=(TextView)itemView.findViewById(R.id.tv_item_main_deviceName);
            tvPlace=(TextView)itemView.findViewById(R.id.tv_item_main_devicePlace);
            tvState=(TextView)itemView.findViewById(R.id.tv_item_main_deviceState);
            ivEquipment=(ImageView)itemView.findViewById(R.id.iv_item_main_deviceImg);
        }
    }

    //更多设备的holder
    class MoreHolder extends RecyclerView.ViewHolder{
        View itemView;

        public MoreHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;

        }

    }

    /**
     * Lets other classes read the device-row cap without an adapter instance.
     */
    public static int getMaxCount(){
        return MAX_COUNT;
    }
}

/*
 * Binds each Room in a list it shares with its caller to a grid cell showing the room's image, its
 * name and a check icon. Check state lives on Room.isChecked rather than in the adapter, so the
 * activity reads selections straight from the list. Tapping the icon toggles that flag, and in
 * choose-one mode lastPosition keeps at most one room checked. Drag moves swap entries in the
 * shared list, and isShow decides whether check icons are visible.
 */
package com.brarivio.smarthome.ui.Location;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.Room;
import com.brarivio.smarthome.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> implements ItemTouchHelperAdapter {

    private Context mContext;
    private List<Room> rooms;
    public boolean isShow = false;
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private boolean mIsSelectable = false;
    String TAG = "location";
    List<Integer> listCheck;
    private Boolean isChoseOne = false;
    /**
     * Index of the room checked in choose-one mode, or -1 when none is.
     */
    private int lastPosition = -1;

    /**
     * The list is kept by reference, so changes the caller makes to it show up after a notify;
     * null is rejected at once.
     */
    public LocationAdapter(Context context, List<Room> rooms) {
        this.mContext = context;
        if (rooms == null) {
            throw new IllegalArgumentException("model Data must not be null");
        }
        this.rooms = rooms;
    }

    /**
     * Swaps in a new list and drops the position selections, the choose-one one included; the
     * caller must notify afterwards.
     */
    public void updateDataSet(ArrayList<Room> rooms) {
        this.rooms = rooms;
        mSelectedPositions = new SparseBooleanArray();
        lastPosition = -1;
    }

    public void changetShowDelImage(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    public void setChoseOne(Boolean choseOne) {
        isChoseOne = choseOne;
    }
    public int getLastPosition(){
        return lastPosition;
    }

    /**
     * Returns positions, not ids: with rooms 0 and 2 checked it gives [0, 2]. It also redraws
     * every cell.
     */
    public ArrayList<Integer> getSelectedItem(){
        ArrayList<Integer> listCheck = new ArrayList<>();
        for(int i=0;i<rooms.size();i++){
            if(rooms.get(i).isChecked==true){
                listCheck.add(i);
            }
        }
        notifyItemRangeChanged(0,rooms.size());
        return listCheck;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i(TAG, "onCreateViewHolder: ");
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_location, parent, false);
        LocationAdapter.ViewHolder viewHolder = new LocationAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * Swaps only the two entries: on [A, B, C, D], a move from 0 to 3 gives [D, B, C, A], leaving
     * B and C in place. Returning true accepts the move.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(rooms, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Picasso loads asynchronously and drops an earlier pending load into the same ImageView,
        // so a recycled cell does not end up showing another room's image.
        Picasso.with(mContext).load(rooms.get(position).getImg())
                .into(holder.imageView);
        holder.mCheckBox.setSelected(rooms.get(position).isChecked);
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles isChecked on the Room itself. The full refresh redraws this icon
                    // and, in choose-one mode, the one that was cleared. The cell's place is read
                    // now, since a drag moves the cell without binding it again.
                    int position = holder.getAdapterPosition();
                    if (rooms.get(position).isChecked){
                        if (isChoseOne)
                            lastPosition = -1;
                        rooms.get(position).isChecked=false;
                        notifyDataSetChanged();
                    }else{
                        // Choose-one example: with room 2 checked, tapping room 5 clears room 2,
                        // sets lastPosition to 5 and checks room 5; tapping room 5 again resets
                        // lastPosition to -1.
                        if (isChoseOne){
                            if (lastPosition != -1)
                                rooms.get(lastPosition).setChecked(false);
                            lastPosition = position;
                        }
                        rooms.get(position).isChecked=true;
                        notifyDataSetChanged();
                    }

                }
            });

        holder.tv_name.setText(rooms.get(position).getName());
        // The icon shows only in edit mode, with the yes or no drawable chosen from isChecked.
        if (isShow) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            if (rooms.get(position).isChecked) {
                holder.mCheckBox.setImageResource(R.drawable.yes);
            } else {
                holder.mCheckBox.setImageResource(R.drawable.no);
            }
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        Log.i(TAG, "getItemCount: "+rooms.size());
        return rooms.size();
    }

    /**
     * Holds one cell's views; a gray background marks the cell while it is dragged and is set back
     * to transparent when the drag ends.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        ImageView imageView;
        ImageView mCheckBox;
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_item_location);
            mCheckBox = (ImageView) itemView.findViewById(R.id.check_item_location);
            tv_name = (TextView) itemView.findViewById(R.id.tv_item_location_name);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.GRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}

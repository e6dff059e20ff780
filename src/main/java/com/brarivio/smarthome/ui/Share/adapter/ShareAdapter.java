/*
 * Binds a list of shareable devices to list rows, each showing a name, a picture, a share-count
 * status and a selection checkbox. getView reuses recycled rows through a holder kept in the view
 * tag and refills every field, so nothing from a previous item remains. setType switches between a
 * plain mode and an edit mode in which the checkboxes appear. Tapping a checkbox flips the item's
 * isChosen flag in the shared list, so callers can read the selection back from that same list.
 */
package com.brarivio.smarthome.ui.Share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.ShareListEntity;
import com.brarivio.smarthome.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/***
 * 共享的适配器
 */
public class ShareAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<ShareListEntity> list;

    public static final int TYPE_COMMON = 1;
    public static final int TYPE_EDIT = 2;


    /**
     * Controls checkbox visibility in getView: TYPE_EDIT shows the checkbox and any other value
     * hides it.
     */
    private int type = TYPE_COMMON;

    public int getSelectItem() {
        return selectItem;
    }

    private int selectItem;

    public ShareAdapter(Context con, List<ShareListEntity> lis) {
        context = con;
        list = lis;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    /**
     * Calls notifyDataSetChanged so rows already on screen are redrawn with the new checkbox
     * visibility.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShareEquipmentHolder holder;
        if (convertView == null) {
            // Inflates a new row only when there is no recycled one; the holder is stored as the
            // tag so later calls skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.item_share_equipment, null);
            holder = new ShareEquipmentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShareEquipmentHolder) convertView.getTag();
        }

        if (type == TYPE_EDIT) {
            holder.mCheck.setVisibility(View.VISIBLE);
        } else {
            holder.mCheck.setVisibility(View.GONE);
        }
        // A non-zero count shows that number in orange, for example 3 gives 已共享3人; zero shows 未共享
        // in grey.
        if (list.get(position).getShareCounts() != 0) {
            holder.mState.setText("已共享" + list.get(position).getShareCounts() + "人");
            holder.mState.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.mState.setText("未共享");
            holder.mState.setTextColor(0xFF999999);
        }

        holder.mName.setText(list.get(position).getName());
        // Sets the checkbox image from the stored flag, so a recycled row shows the state of its
        // current item.
        if (list.get(position).isChosen) {
            holder.mCheck.setImageResource(R.drawable.share_blue);
        } else {
            holder.mCheck.setImageResource(R.drawable.checkbox_share_grey);
        }

        // An empty image string falls back to the built-in drawable instead of a Picasso load.
        if (!list.get(position).getImg().equals("")) {
            Picasso.with(context).load(list.get(position).getImg()).into(holder.mvImg);
        } else {
            // 回收的行不能留着上一项的图片
            Picasso.with(context).cancelRequest(holder.mvImg);
            holder.mvImg.setImageResource(R.drawable.cp);
        }

        final ShareEquipmentHolder holder1 = holder;
        // The listener is attached again on every bind so it captures the row's current position
        // rather than the one it had before recycling.
        holder.mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the image directly instead of calling notifyDataSetChanged, then flips the
                // flag so the next bind matches.
                if (list.get(position).isChosen) {
                    holder1.mCheck.setImageResource(R.drawable.checkbox_share_grey);
                } else {
                    holder1.mCheck.setImageResource(R.drawable.share_blue);
                }

                list.get(position).isChosen = !list.get(position).isChosen;
            }
        });
        return convertView;
    }

    // 共享设备列表项的viewholder
    class ShareEquipmentHolder {
        ImageView mCheck;
        ImageView mvImg;
        TextView mName;
        TextView mState;

        public ShareEquipmentHolder(View view) {
            mCheck = (ImageView) view.findViewById(R.id.iv_item_sharelist_checkbox);
            mvImg = (ImageView) view.findViewById(R.id.iv_item_share_equipment_img);
            mName = (TextView) view.findViewById(R.id.tv_item_share_equipment_name);
            mState = (TextView) view.findViewById(R.id.tv_item_share_equipment_state);
        }
    }
}

/*
 * Binds the users a device is shared with to swipeable list rows and passes delete taps to a
 * caller-supplied callback. getView reuses recycled rows through a holder kept in the view tag.
 * Tapping a row's main area opens or closes its SwipeListLayout to reveal the delete button.
 * Tapping that button hands the row's ShareInfoEntity to OnShareDeleteClick, which performs the
 * actual removal. formTime is a separate string helper for timestamps.
 */
package com.brarivio.smarthome.ui.Share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.ShareInfoEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.widget.SwipeListLayout;

import java.util.List;

public class ShareEquipmentAdapter extends BaseAdapter {
    private List<ShareInfoEntity> list;
    LayoutInflater inflater;
    Context context;

    /**
     * Set through setOnShareDeleteClick before any delete button is tapped, because the click
     * handler calls it directly.
     */
    public OnShareDeleteClick onShareDeleteClick;

    public void setOnShareDeleteClick(OnShareDeleteClick onShareDeleteClick) {
        this.onShareDeleteClick = onShareDeleteClick;
    }

    public ShareEquipmentAdapter(Context con, List<ShareInfoEntity> list) {
        context = con;
        this.list = list;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_share_user, null);
            holder = new UserHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserHolder) convertView.getTag();
        }
        final UserHolder holder1 = holder;
        // Toggles the swipe layout: an open row closes and a closed row opens, both animated.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder1.sll.getStatus().equals(SwipeListLayout.Status.Open)) {
                    holder1.sll.close(true);
                } else {
                    holder1.sll.open(true);
                }
            }
        });
        holder.tvName.setText(list.get(position).getName());
        // The status text is always the fixed string 已共享 for every user row.
        holder.tvState.setText("已共享");

        //进行给每个item的删除按钮上注册监听来移除单独的item
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the entity by the position captured at this bind, so a recycled row
                // reports its current user.
                onShareDeleteClick.onShareDeleteClick(list.get(position));
            }
        });
        return convertView;
    }

    /**
     * Keeps the part before the first T and turns dashes into dots, so "a-b-cTx" becomes "a.b.c".
     * Null returns an empty string. A non-null input without a T makes indexOf return -1, and
     * substring then throws.
     */
    public String formTime(String time) {
        if (time != null) {
            return time.substring(0, time.indexOf("T")).replace("-", ".");
        } else {
            return "";
        }
    }

    /**
     * 被共享用户列表中的item中控件和布局的存放类
     *
     */
    class UserHolder {
        private LinearLayout ll;
        public ImageView ivUser;
        public TextView tvName;
        public TextView tvState;
        public TextView tvDelete;
        private SwipeListLayout sll;


        public UserHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_item_share_equipment_name);
            tvState = (TextView) view.findViewById(R.id.tv_item_share_equipment_state);
            ivUser = (ImageView) view.findViewById(R.id.iv_item_share_equipment_img);
            tvDelete = (TextView) view.findViewById(R.id.tv_delete);
            sll = (SwipeListLayout) view.findViewById(R.id.sll_main);
            ll = (LinearLayout) view.findViewById(R.id.ll_item_share_user_main);
        }
    }


    /**
     * 单独移除某个用户的步骤,采用接口回调的方式
     */
    public interface OnShareDeleteClick {
        void onShareDeleteClick(ShareInfoEntity entity);
    }
}

/*
 * ListView adapter for family members. Each row shows a name and a masked phone number inside a
 * swipe layout that reveals a delete button. It shares the list instance with its owner, so
 * changes show after notifyDataSetChanged, and the row count is that list's size. Delete taps are
 * only forwarded by position to OnDeleteListener; the adapter never removes items itself.
 */
package com.brarivio.smarthome.ui.Family;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.FamilyEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.widget.SwipeListLayout;

import java.util.List;

public class FamilyMemberAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    // 家庭成员集合
    private List<FamilyEntity.MembersBean> familyMembers;
    /**
     * Receives delete taps; while it is null, getView sets no delete handler.
     */
    private OnDeleteListener listener;

    public FamilyMemberAdapter(Context context, List<FamilyEntity.MembersBean> familyMembers) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.familyMembers = familyMembers;
    }

    /**
     * Redrawing makes getView run again, so rows already on screen get their delete handler bound.
     */
    public void setDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return familyMembers.size();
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
        final FamilyMemberHolder holder;
        // Recycled rows reuse the holder stored in their tag, which avoids repeated findViewById
        // calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_share_user, null);
            holder = new FamilyMemberHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FamilyMemberHolder) convertView.getTag();
        }

        final FamilyEntity.MembersBean membersBean = familyMembers.get(position);

        // 点击条目时关闭已打开的侧滑菜单
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row body closes its swipe menu if it is open, instead of acting on
                // the member.
                if (holder.sll.getStatus().equals(SwipeListLayout.Status.Open))
                    holder.sll.close(true);
            }
        });

        if (listener != null) {
            // The handler is rebound on every getView, so a recycled row reports the position it
            // currently shows.
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelete(position);
                }
            });
        }
        holder.tvName.setText(membersBean.getName());
        holder.tvState.setText(hidePhone(membersBean.getPhone()));
        return convertView;
    }

    private String hidePhone(String phone) {
        // Masks the middle four digits of each run of 11 digits: "12345678901" becomes
        // "123****8901". Strings with no such run come back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * Caches one row's child views, including the swipe layout and the clickable body used above.
     */
    class FamilyMemberHolder {
        public TextView tvName;
        public TextView tvState;
        public ImageView ivUser;
        public TextView tvDelete;
        private SwipeListLayout sll;
        private LinearLayout ll;

        public FamilyMemberHolder(View view) {
            this.tvName = view.findViewById(R.id.tv_item_share_equipment_name);
            this.tvState = view.findViewById(R.id.tv_item_share_equipment_state);
            this.ivUser = view.findViewById(R.id.iv_item_share_equipment_img);
            this.tvDelete = view.findViewById(R.id.tv_delete);
            this.sll = view.findViewById(R.id.sll_main);
            this.ll = view.findViewById(R.id.ll_item_share_user_main);
        }
    }

    /**
     * Implemented by the screen that owns the list; position is an index into the shared member
     * list.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }
}

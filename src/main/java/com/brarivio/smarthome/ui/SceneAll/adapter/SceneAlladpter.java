package com.brarivio.smarthome.ui.SceneAll.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.SceneEntity;
import com.brarivio.smarthome.R;
import com.brarivio.smarthome.ui.Location.ItemTouchHelperAdapter;
import com.brarivio.smarthome.ui.Location.ItemTouchHelperViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid adapter for the home-page scenes. It keeps the caller's list, so removedd changes that same
 * list. Items can be dragged; the caller's ListDateChange swaps the list, this adapter only shows
 * the swap.
 */
public class SceneAlladpter extends RecyclerView.Adapter<SceneAlladpter.ViewHolder> implements ItemTouchHelperAdapter {

    private List<SceneEntity> list;
    private Context mContext;
    public boolean isShow = false;
    private OnItemClickListener onItemClickListener;

    public SceneAlladpter(Context context, List<SceneEntity> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scene_all_add, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        Picasso.with(mContext).load(list.get(position).getIconUrl()).into(viewHolder.image);
        viewHolder.tvName.setText(list.get(position).getName());
        // Reads the position at click time, because drag moves do not rebind the rows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = viewHolder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    onItemClickListener.onClick(current);
                }
            }
        });
        // A long press outside edit mode enters edit mode; in edit mode it only starts a drag.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isShow) {
                    onItemClickListener.onItemLongClick();
                }
                return true;
            }
        });
        // The check image is shown only in edit mode.
        if (isShow) {
            viewHolder.check.setVisibility(View.VISIBLE);
        } else {
            viewHolder.check.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes every row itself, so callers need no extra notify.
     */
    public void changetShowDelImage(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }

    /**
     * Removes from the shared list and refreshes every row.
     */
    public void removedd(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * The list has already been swapped by the caller. Two moves show that swap: the dragged item
     * goes to toPosition, then the item it replaced goes back to fromPosition.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
        if (toPosition - fromPosition > 1) {
            notifyItemMoved(toPosition - 1, fromPosition);
        } else if (fromPosition - toPosition > 1) {
            notifyItemMoved(toPosition + 1, fromPosition);
        }
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);

        /**
         * A long press outside edit mode.
         */
        void onItemLongClick();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        ImageView image;
        ImageView check;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_item_scene__all_add);
            check = (ImageView) itemView.findViewById(R.id.check_item_scene__all_add);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_scene__all_add);
        }

        @Override
        public void onItemSelected() {
            itemView.setAlpha(0.6f);
        }

        @Override
        public void onItemClear() {
            itemView.setAlpha(1f);
        }
    }
}

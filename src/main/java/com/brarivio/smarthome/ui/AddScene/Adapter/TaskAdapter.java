/*
 * Shows a command list in which at most one command can be checked at a time through the check
 * icon. The delay button of a row is active only while that row is checked, and it reports the row
 * position to an optional OnItemClickListener. The selection state lives in each CmdsEntity's
 * isSelected field, in the list shared with the caller. After a check tap, the whole list is
 * redrawn from that state.
 */
package com.brarivio.smarthome.ui.AddScene.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.CmdsEntity;
import com.brarivio.smarthome.R;

import java.util.ArrayList;

public class TaskAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<CmdsEntity> cmdsEntities;
    /**
     * Optional. It stays null until setListener is called, and getView checks for null before
     * using it.
     */
    OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public TaskAdapter(Context context, ArrayList<CmdsEntity> cmdsEntities) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.cmdsEntities = cmdsEntities;
    }

    @Override
    public int getCount() {
        return cmdsEntities.size();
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
        TaskHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task, null);
            holder = new TaskHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TaskHolder) convertView.getTag();
        }

        final CmdsEntity entity = cmdsEntities.get(position);

        // Checked rows wire the delay button to the listener. Unchecked rows clear it with null,
        // so a recycled view does not keep the previous row's listener.
        if (entity.isSelected) {
            holder.ivCheck.setImageResource(R.drawable.yes);
            holder.tvDelay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        } else {
            holder.ivCheck.setImageResource(R.drawable.no);
            holder.tvDelay.setOnClickListener(null);
        }

        // The background depends only on isDeplayed. This adapter never changes that flag, so it
        // reflects whatever the entity already holds.
        if (entity.isDeplayed) {
            holder.tvDelay.setBackground(context.getResources().getDrawable(R.drawable.shape_grey_btn));
        } else {
            holder.tvDelay.setBackground(context.getResources().getDrawable(R.drawable.shape_orange_btn));
        }

        holder.tvName.setText(cmdsEntities.get(position).getName());

        final TaskHolder finalHolder = holder;
        // A tap on a checked row unchecks it. A tap on an unchecked row checks it and unchecks
        // every command with a different id. For example, with ids 1, 2 and 3 where 2 is checked,
        // tapping 3 leaves only 3 checked. Commands are matched by getId(), so entries that share
        // an id stay checked together.
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (entity.isSelected) {
                    finalHolder.ivCheck.setImageResource(R.drawable.no);
                    entity.isSelected = false;
                    // notifyDataSetChanged re-runs getView for every visible row. That redraws the
                    // icons and rewires the delay buttons to match the new selection, beyond the
                    // direct icon change above.
                    notifyDataSetChanged();
                } else {
                    finalHolder.ivCheck.setImageResource(R.drawable.yes);
                    entity.isSelected = true;
                    for (CmdsEntity cmd : cmdsEntities) {
                        if (cmd.getId() != entity.getId())
                            cmd.isSelected = false;
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the check icon, name and delay views of one item_task row.
     */
    class TaskHolder {
        public ImageView ivCheck;
        public TextView tvName;
        public TextView tvDelay;
        public View itemView;

        public TaskHolder(View convertView) {
            itemView = convertView;
            tvName = (TextView) convertView.findViewById(R.id.tv_item_task_name);
            tvDelay = (TextView) itemView.findViewById(R.id.tv_item_task_delay);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_item_task_check);
        }
    }
}

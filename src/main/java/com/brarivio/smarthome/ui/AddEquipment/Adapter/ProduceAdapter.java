/*
 * Shows product items in a RecyclerView, one row per entry of the list passed in, with the item's
 * name as text and its image loaded by Picasso. Clicks are reported to an optional
 * OnItemClickListener as the row's adapter position. The adapter keeps the caller's list by
 * reference, so the caller changes that list and then calls a notify method.
 */
package com.brarivio.smarthome.ui.AddEquipment.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.smarthome.Entity.ProductEntity;
import com.brarivio.smarthome.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProduceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    ArrayList<ProductEntity.ItemsBean> items;

    OnItemClickListener listener;

    /**
     * Only rows bound after this call get a click handler; rows already on screen get one when
     * they are rebound.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ProduceAdapter(Context context, ArrayList<ProductEntity.ItemsBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_equipment_productlis, parent, false);

        return new ProduceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ProduceHolder produceHolder=((ProduceHolder) holder);
        ProductEntity.ItemsBean item = items.get(position);
        produceHolder.mName.setText(item.getName());
        // If the image cannot be loaded, the R.drawable.cp image is shown instead.
        Picasso.with(context).load(item.getImg()).error(R.drawable.cp).into(produceHolder.mImg);
        if (listener != null) {
            produceHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound; a row that moves
                    // without being rebound still reports its old position.
                    listener.onCLicked(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ProduceHolder extends RecyclerView.ViewHolder {
        public ImageView mImg;
        public TextView mName;

        public View itemView;
        public ProduceHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            mImg = (ImageView) itemView.findViewById(R.id.img_item_equipment_product);
            mName = (TextView) itemView.findViewById(R.id.tv_item_equipment_product);

        }
    }

    public interface OnItemClickListener {
        void onCLicked(int position);
    }
}

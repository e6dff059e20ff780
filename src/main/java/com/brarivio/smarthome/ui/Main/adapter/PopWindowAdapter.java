/*
 * Supplies list rows made of a text label and an optional icon, taken from two parallel arrays of
 * strings and drawable resource ids. The row count comes from the string array alone, and getView
 * reuses recycled rows through a PopHolder stored as the view tag.
 */
package com.brarivio.smarthome.ui.Main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivio.smarthome.R;

public class PopWindowAdapter extends BaseAdapter {

    String[] items;
    int[] imgs;
    Context context;
    LayoutInflater inflater;

    public PopWindowAdapter(Context context, String[] items, int[] imgs){
        this.context=context;
        this.items=items;
        this.imgs=imgs;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null label array yields an empty list; when icons are given, that array must be at
        // least as long as this one.
        return items==null?0:items.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or stable ids are provided, so callers must work from the click position
        // alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopHolder holder;

        // A new row is inflated and its child views cached in the tag once; recycled rows reuse
        // the cached holder instead of calling findViewById again.
        if (convertView==null){
            holder=new PopHolder();
            convertView=inflater.inflate(R.layout.item_popwindow,null);
            holder.mTv=(TextView)convertView.findViewById(R.id.tv_item_popWindow);
            holder.mImg=(ImageView) convertView.findViewById(R.id.iv_item_popWindow);
            convertView.setTag(holder);
        }
        else {
            holder=(PopHolder)convertView.getTag();
        }
        holder.mTv.setText(items[position]);
        // Without an icon array every row hides its image, so the label alone fills the row.
        if (imgs==null){
            holder.mImg.setVisibility(View.GONE);
        } else {
            holder.mImg.setImageResource(imgs[position]);
        }

        return convertView;
    }



    class PopHolder{
        TextView mTv;
        ImageView mImg;
    }
}

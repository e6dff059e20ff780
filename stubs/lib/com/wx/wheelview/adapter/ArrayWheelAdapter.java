/*
 * Stand-in for the WheelView library (com.wx.wheelview), which no registry serves here: only the
 * members this app calls (the constructor), plus what the stand-in WheelView reads from it.
 * It holds the wheel's data and shows each item as String.valueOf(item).
 */
package com.wx.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> {
    private final Context context;
    private List<T> data = new ArrayList<>();

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    /** Called by WheelView.setWheelData. */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return data.size();
    }

    /** The text shown for the row at position. */
    public String getText(int position) {
        return String.valueOf(data.get(position));
    }
}

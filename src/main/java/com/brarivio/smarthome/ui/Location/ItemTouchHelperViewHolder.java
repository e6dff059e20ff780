/*
 * Callbacks a cell's view holder receives when a drag of it starts and when it is dropped.
 */
package com.brarivio.smarthome.ui.Location;

public interface ItemTouchHelperViewHolder {

    /**
     * 当一个item开始被拖动到RecyclerView的其他位置的时候，调用这个方法。
     */
    void onItemSelected();

    /**
     * 当一个item结束垂拽并且已经安放到最终位置的时候，调用这个方法。
     */
    void onItemClear();
}

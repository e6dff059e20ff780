package com.brarivio.smarthome.ui.Location;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Long-press drag for a grid, in all four directions; swiping is off. Each move is first reported
 * to the ListDateChange listener, if any, which reorders the data, then to the adapter, which
 * shows it.
 */
public class DefaultItemTouchHelpCallback extends ItemTouchHelper.Callback {

    private ItemTouchHelperAdapter adapter;
    private ListDateChange listDateChange;
    /**
     * Whether a long press starts a drag.
     */
    private boolean isEnable = true;

    public DefaultItemTouchHelpCallback(ItemTouchHelperAdapter adapter, ListDateChange listDateChange) {
        this.adapter = adapter;
        this.listDateChange = listDateChange;
    }

    /**
     * Turns long-press dragging on or off.
     */
    public void setEndable(boolean enable) {
        isEnable = enable;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return isEnable;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false;
        }
        if (listDateChange != null) {
            listDateChange.onDateChange(from, to);
        }
        return adapter.onItemMove(from, to);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The held item gets the holder's own drag feedback.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }

    /**
     * Reorders the caller's data when an item is dragged from one position to another.
     */
    public interface ListDateChange {
        void onDateChange(int from, int to);
    }
}

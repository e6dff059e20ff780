package com.brarivio.smarthome.ui.Location;

/**
 * 将用户动作和交由用户实现的Adapter操作进行绑定。
 *<br/><br/>
 * 如果你的RecyclerView.Adapter可以处理一个item删除或者item交换，实现此接口并且将它和ItemTouchHelper进行连接。
 * ItemTouchHelper将会触发这个回调通知你的Adapter。
 */
public interface ItemTouchHelperAdapter {

    /**
     * 当一个item需要被移动的时候调用。
     *<br/><br/>
     * 如果需要的话，请实现item的移动。你应该更新RecyclerView中item之间差异的adapter，
     * 然后调用{@link RecyclerView.Adapter#notifyItemMoved(int, int)}。
     *
     * @param fromPosition 移动前item的下标
     * @param toPosition 移动后的下标
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 当一个Item被滑动去删除的时候调用。
     *<br/><br/>
     * 如果需要的话，可以实现item的删除。你应该更新RecyclerView中item之间差异的adapter，
     * 然后调用{@link RecyclerView.Adapter#notifyItemRemoved(int)}。
     */
    void onItemDismiss(int position);
}

package com.brarivio.smarthome.ui.Main.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for the horizontal device list: a gap before every item and after the last one.
 */
public class MainDecoration extends RecyclerView.ItemDecoration {
    /**
     * 间距 (dp)
     */
    private static final int SPACE_DP = 10;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = (int) (SPACE_DP * view.getResources().getDisplayMetrics().density);
        outRect.left = space;
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.right = space;
        }
    }
}

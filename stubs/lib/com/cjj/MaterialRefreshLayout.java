/*
 * Stand-in for the MaterialRefreshLayout library (com.cjj), which no registry serves here: only the
 * members this app calls (XML constructor, setMaterialRefreshListener, finishRefresh).
 * Holds one child, the list. Pulling down while the list is at its top moves the list down by half
 * the finger's travel; releasing past THRESHOLD_DP starts a refresh: the listener's onRefresh runs
 * once and the list stays moved down (a short text is drawn in the gap) until finishRefresh().
 */
package com.cjj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {
    /** Pull distance (after the 1/2 resistance) that starts a refresh on release. */
    public static final int THRESHOLD_DP = 64;

    private MaterialRefreshListener refreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private final int touchSlop;
    private final float threshold;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        threshold = THRESHOLD_DP * density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Ends the refreshing state and moves the list back to the top.
     */
    public void finishRefresh() {
        refreshing = false;
        dragging = false;
        View child = getChildAt(0);
        if (child != null) child.setTranslationY(0);
        invalidate();
    }

    /** True when the list can still scroll up, so a downward move belongs to the list. */
    private boolean canChildScrollUp() {
        View child = getChildAt(0);
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || getChildAt(0) == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && !canChildScrollUp()) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (refreshing || child == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the list did not take the touch, e.g. below its last row.
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && !canChildScrollUp()) dragging = true;
                if (dragging) {
                    child.setTranslationY(Math.max(0, Math.min(dy / 2, threshold * 2)));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && child.getTranslationY() >= threshold;
                dragging = false;
                if (pulled) {
                    refreshing = true;
                    child.setTranslationY(threshold);
                    invalidate();
                    if (refreshListener != null) refreshListener.onRefresh(this);
                } else {
                    child.setTranslationY(0);
                    invalidate();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View child = getChildAt(0);
        if (child == null || child.getTranslationY() <= 0) return;
        String text = refreshing ? "正在刷新..." : child.getTranslationY() >= threshold ? "松开刷新" : "下拉刷新";
        float y = child.getTop() + child.getTranslationY() / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}

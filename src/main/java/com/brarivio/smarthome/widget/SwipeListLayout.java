/*
 * Lets a row be dragged left to show an action view, by scrolling this layout between 0 and that
 * view's measured width. A mainly horizontal move past the touch slop starts a drag, either by
 * interception from children or directly in onTouchEvent, with startDrag as the shared entry. On
 * release the scroll position picks open or close; open, close and onLayout keep the scroll
 * matched to mStatus, and computeScroll steps any animation frame by frame.
 */
package com.brarivio.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 侧滑删除的列表条目布局。
 * Holds exactly two children: child 0 is the hidden action view (e.g. delete), laid out just past
 * the right edge; child 1 is the front row, at full width. Swiping left scrolls the action view
 * into sight (Open); swiping right hides it again (Close). The status changes at once; the scroll
 * itself animates only when asked to.
 */
public class SwipeListLayout extends FrameLayout {
    /**
     * Milliseconds for an animated open or close.
     */
    private static final int DURATION = 200;

    public enum Status {
        Open, Close
    }

    /**
     * Set at once by open and close, and reapplied to the scroll on each layout when nothing else
     * is moving it.
     */
    private Status mStatus = Status.Close;
    private Scroller mScroller;
    private int mTouchSlop;
    /**
     * Drag steps use the change since mLastX, not since the down.
     */
    private float mDownX, mDownY, mLastX;
    /**
     * True from startDrag until release; while set, onLayout leaves the scroll alone.
     */
    private boolean mDragging;

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * 显示隐藏的操作按钮
     */
    public void open(boolean smooth) {
        mStatus = Status.Open;
        scrollToX(getActionWidth(), smooth);
    }

    /**
     * 隐藏操作按钮
     */
    public void close(boolean smooth) {
        mStatus = Status.Close;
        scrollToX(0, smooth);
    }

    private int getActionWidth() {
        // With fewer than two children there is no action view, so the drag range is zero.
        return getChildCount() > 1 ? getChildAt(0).getMeasuredWidth() : 0;
    }

    private void scrollToX(int x, boolean smooth) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // When not smooth, or already at x, the scroll jumps there directly.
        if (smooth && x != getScrollX()) {
            mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
            postInvalidateOnAnimation();
        } else {
            scrollTo(x, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Without both children the plain FrameLayout layout applies.
        if (getChildCount() < 2) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        View action = getChildAt(0);
        View front = getChildAt(1);
        int width = right - left;
        int paddingTop = getPaddingTop();
        front.layout(getPaddingLeft(), paddingTop,
                getPaddingLeft() + front.getMeasuredWidth(), paddingTop + front.getMeasuredHeight());
        // The action view begins at the right padding edge, out of sight: 1080 wide, no padding
        // and 200 px wide, it sits at 1080 to 1280 and shows fully at scroll 200.
        int actionLeft = width - getPaddingRight();
        action.layout(actionLeft, paddingTop,
                actionLeft + action.getMeasuredWidth(), paddingTop + action.getMeasuredHeight());
        // Keeps the scroll in step with the status, e.g. after open(false) before the first layout.
        if (mScroller.isFinished() && !mDragging) {
            scrollTo(mStatus == Status.Open ? action.getMeasuredWidth() : 0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Taps and vertical moves stay with the children and the list; only a horizontal
                // move past the slop is taken.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    startDrag(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // Claiming every down that reaches here makes later moves arrive even when no
                // child wanted it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dx = ev.getX() - mDownX;
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                        startDrag(ev);
                    }
                }
                if (mDragging) {
                    // A leftward finger raises scrollX; the clamp keeps it between 0 and the
                    // action width.
                    int x = getScrollX() - (int) (ev.getX() - mLastX);
                    scrollTo(Math.max(0, Math.min(getActionWidth(), x)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // 拖出超过一半则打开，否则收回
                    if (getScrollX() > getActionWidth() / 2) {
                        open(true);
                    } else {
                        close(true);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mLastX = ev.getX();
        // The finger takes over from wherever a running open or close has got to.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // 横向拖动时不让列表抢走事件
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}

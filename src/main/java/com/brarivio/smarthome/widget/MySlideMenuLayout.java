/*
 * Turns horizontal touches into a scroll of this view between 0 and the menu width, then eases to
 * open or closed. onMeasure sets mMenuWidth, which onLayout, the drag clamp and the release rule
 * all rely on; until it runs, open and close change only the flag, and onLayout later snaps the
 * scroll to match. Touches reach the drag code through onInterceptTouchEvent when a child would
 * take them, or go straight to onTouchEvent; both share the down position and the mCanDrag,
 * mTapOnContent and mDragging flags, and startDrag is where each drag begins.
 */
package com.brarivio.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左侧滑菜单布局。
 * Holds exactly two children: child 0 is the menu, laid out on the left at 80% of this layout's
 * width; child 1 is the content, at full size to its right. The layout scrolls horizontally: a
 * scroll of the menu width shows only the content (closed), a scroll of 0 shows the menu (open).
 * The open flag changes at once; the scroll itself may animate.
 */
public class MySlideMenuLayout extends ViewGroup {
    /**
     * 菜单宽度占布局宽度的比例
     */
    private static final float MENU_WIDTH_RATIO = 0.8f;
    /**
     * Milliseconds for each animated open or close.
     */
    private static final int DURATION = 250;
    /**
     * 关闭时从左边缘多宽的范围内开始的横向拖动可以拉出菜单 (dp)
     */
    private static final int EDGE_DP = 24;
    /**
     * Release speed in dp per second past which the swipe direction decides open or close,
     * whatever the distance dragged.
     */
    private static final int MIN_FLING_DP = 400;

    /**
     * Aborted whenever a new drag or scroll starts, so an animation and the finger never both move
     * scrollX.
     */
    private Scroller mScroller;
    /**
     * Obtained in startDrag and recycled on release, so it is non-null only while a drag is under
     * way.
     */
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    /**
     * Thresholds in pixels, scaled once by screen density; at density 3, 24 dp gives 72 px.
     */
    private int mEdgeSize;
    private int mMinFling;
    /**
     * Zero until the first measure, which smoothScrollTo takes to mean no layout yet; afterwards
     * e.g. 864 px for a 1080 px width.
     */
    private int mMenuWidth;
    private boolean isOpen = false;
    /**
     * 本次按下是否可能成为拖动，以及是否已在拖动
     */
    private boolean mCanDrag;
    private boolean mDragging;
    /**
     * 菜单打开时在内容区按下：抬起时关闭菜单
     */
    private boolean mTapOnContent;
    /**
     * mLastX is the x of the last handled move, so each drag step scrolls by the delta since then,
     * not since the down.
     */
    private float mDownX, mDownY, mLastX;

    public MySlideMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mEdgeSize = (int) (EDGE_DP * density);
        mMinFling = (int) (MIN_FLING_DP * density);
    }

    public boolean isLeftSlideOpen() {
        return isOpen;
    }

    /**
     * Before the first layout only the flag changes, and onLayout applies it.
     */
    public void openLeftSlide() {
        isOpen = true;
        smoothScrollTo(0);
    }

    public void closeLeftSlide() {
        isOpen = false;
        smoothScrollTo(mMenuWidth);
    }

    private void smoothScrollTo(int x) {
        // Stopping the animation where it is makes dx below start from the current scroll.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        int dx = x - getScrollX();
        // Before the first layout the width is unknown; onLayout applies the flag then.
        if (mMenuWidth == 0 || dx == 0) {
            return;
        }
        // computeScroll then moves the view along this animation, one invalidated frame at a time.
        mScroller.startScroll(getScrollX(), 0, dx, 0, DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // True while the animation runs; each frame scrolls to its current x and asks for another
        // frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no limit from the parent, the screen size is used so the menu width still comes
        // from a real number.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = getResources().getDisplayMetrics().heightPixels;
        }
        setMeasuredDimension(width, height);
        // The int cast truncates: 0.8 of 1080 gives 864.
        mMenuWidth = (int) (width * MENU_WIDTH_RATIO);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (getChildCount() > 0) {
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY), childHeight);
        }
        if (getChildCount() > 1) {
            getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, mMenuWidth, height);
        }
        if (getChildCount() > 1) {
            // Content starts where the menu ends, so at scroll mMenuWidth it fills the view and
            // the menu lies off the left.
            getChildAt(1).layout(mMenuWidth, 0, mMenuWidth + (r - l), height);
        }
        // Keeps the scroll in step with the flag, e.g. after a close before the first layout.
        if (mScroller.isFinished() && !mDragging) {
            // Skipped while an animation or drag owns the scroll, so a relayout does not make it
            // jump.
            scrollTo(isOpen ? 0 : mMenuWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // 打开时可在任意位置拖动关闭；关闭时只有从左边缘开始的拖动能拉出菜单
                mCanDrag = isOpen || mDownX < mEdgeSize;
                // 菜单打开时，内容区的点击只用来关闭菜单
                mTapOnContent = isOpen && mDownX > mMenuWidth - getScrollX();
                // The content's left edge on screen is mMenuWidth - scrollX, 864 when fully open
                // with an 864 px menu, so a down at x 900 counts; intercepting at once keeps that
                // tap from the content's children.
                if (mTapOnContent) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a move past the slop and more horizontal than vertical starts a drag, so
                // vertical scrolling still reaches children.
                if (mCanDrag && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag(ev);
                    // Returning true takes the rest of the gesture: children get ACTION_CANCEL and
                    // later moves come to onTouchEvent.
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
                mCanDrag = isOpen || mDownX < mEdgeSize;
                mTapOnContent = isOpen && mDownX > mMenuWidth - getScrollX();
                // No child took this down; claiming it only when a drag or content tap is possible
                // lets other touches fall through.
                return mCanDrag || mTapOnContent;
            case MotionEvent.ACTION_MOVE:
                // Needed for gestures that never passed through interception because no child
                // wanted them.
                if (!mDragging) {
                    float dx = ev.getX() - mDownX;
                    if (mCanDrag && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                        startDrag(ev);
                    }
                }
                if (mDragging) {
                    mVelocityTracker.addMovement(ev);
                    // A rightward finger lowers scrollX, pulling the menu in: scroll 864 moved by
                    // +100 px gives 764, and the clamp keeps it within 0 to mMenuWidth.
                    int x = getScrollX() - (int) (ev.getX() - mLastX);
                    scrollTo(Math.max(0, Math.min(mMenuWidth, x)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.addMovement(ev);
                    // Units of 1000 give pixels per second, matching mMinFling; positive means a
                    // rightward swipe, which opens.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                    mDragging = false;
                    // 快速滑动按方向决定，否则按拖过的距离是否过半决定
                    if (velocity > mMinFling) {
                        openLeftSlide();
                    } else if (velocity < -mMinFling) {
                        closeLeftSlide();
                    } else if (getScrollX() < mMenuWidth / 2) {
                        openLeftSlide();
                    } else {
                        closeLeftSlide();
                    }
                } else if (mTapOnContent && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    closeLeftSlide();
                }
                mTapOnContent = false;
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        // A content tap that turns into a drag is then released by the drag rules instead.
        mTapOnContent = false;
        mLastX = ev.getX();
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        if (getParent() != null) {
            // Keeps ancestors such as scrolling lists from intercepting the rest of this
            // horizontal gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}

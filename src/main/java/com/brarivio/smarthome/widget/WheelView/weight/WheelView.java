package com.brarivio.smarthome.widget.WheelView.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.brarivio.smarthome.widget.WheelView.weight.Adapter.WheelAdapter;

/**
 * Vertical picker wheel over a WheelAdapter. The current item sits in the middle between two
 * divider lines, drawn darker than the others; a vertical drag or fling moves the wheel, a tap
 * above or below the middle moves to the tapped item. The current item changes as soon as the
 * finger lifts and the listener hears of it then; the settling scroll is only drawn afterwards.
 * setAdapter goes back to item 0 without telling the listener.
 */
public class WheelView extends View
{
    /**
     * Reports the item the wheel settles on after a user gesture, when it differs from the item
     * before the gesture.
     */
    public interface OnItemSelectedListener
    {
        void onItemSelected(int index);
    }
    
    private static final int ITEMS_VISIBLE = 7;
    private static final float TEXT_SIZE_SP = 18;
    private static final float LINE_SPACING = 2.2f;
    /**
     * Seconds of travel a fling adds at its starting speed.
     */
    private static final float FLING_TIME = 0.25f;
    private static final int TEXT_COLOR_OUT = 0xFFA8A8A8;
    private static final int TEXT_COLOR_CENTER = 0xFF2A2A2A;
    private static final int DIVIDER_COLOR = 0xFFD5D5D5;
    
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean isCyclic = true;
    /**
     * Index of the item nearest the middle.
     */
    private int currentItem;
    /**
     * How far the wheel is drawn off the current item, in pixels; positive shows earlier items.
     */
    private float offset;
    private float itemHeight;
    
    private TextPaint paintOuter;
    private TextPaint paintCenter;
    private Paint paintDivider;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private float downY;
    private float lastY;
    private boolean isMoved;
    private int gestureStartItem;
    
    public WheelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        itemHeight = textSize * LINE_SPACING;
        paintOuter = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paintOuter.setColor(TEXT_COLOR_OUT);
        paintOuter.setTextSize(textSize);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paintCenter.setColor(TEXT_COLOR_CENTER);
        paintCenter.setTextSize(textSize);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintDivider.setColor(DIVIDER_COLOR);
        paintDivider.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    
    public void setCyclic(boolean cyclic)
    {
        isCyclic = cyclic;
        invalidate();
    }
    
    public void setAdapter(WheelAdapter<?> adapter)
    {
        this.adapter = adapter;
        scroller.forceFinished(true);
        currentItem = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }
    
    public int getCurrentItem()
    {
        return currentItem;
    }
    
    public void setOnItemSelectedListener(OnItemSelectedListener listener)
    {
        onItemSelectedListener = listener;
    }
    
    private int getItemsCount()
    {
        return adapter == null ? 0 : adapter.getItemsCount();
    }
    
    /**
     * Display text of an item: IPickerViewData's text when it has one, else toString().
     */
    private String getContentText(Object item)
    {
        if (item == null)
        {
            return "";
        }
        if (item instanceof IPickerViewData)
        {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item.toString();
    }
    
    /**
     * The fractional item index shown in the middle.
     */
    private float getPosition()
    {
        return currentItem - offset / itemHeight;
    }
    
    /**
     * Wraps an index on a cyclic wheel, or clamps it otherwise.
     */
    private int toIndex(int position, int count)
    {
        if (isCyclic)
        {
            return ((position % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, position));
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int textWidth = 0;
        for (int i = 0; i < getItemsCount(); i++)
        {
            textWidth = Math.max(textWidth, (int) Math.ceil(paintCenter.measureText(getContentText(adapter.getItem(i)))));
        }
        int width = textWidth + (int) itemHeight + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight * ITEMS_VISIBLE) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }
    
    private float getCenterY()
    {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        float centerY = getCenterY();
        canvas.drawLine(left, centerY - itemHeight / 2, right, centerY - itemHeight / 2, paintDivider);
        canvas.drawLine(left, centerY + itemHeight / 2, right, centerY + itemHeight / 2, paintDivider);
        int count = getItemsCount();
        if (count == 0)
        {
            return;
        }
        int save = canvas.save();
        canvas.clipRect(left, getPaddingTop(), right, getHeight() - getPaddingBottom());
        float position = getPosition();
        int half = ITEMS_VISIBLE / 2;
        int first = (int) Math.floor(position) - half - 1;
        int last = (int) Math.ceil(position) + half + 1;
        float centerX = left + (right - left) / 2f;
        for (int k = first; k <= last; k++)
        {
            if (!isCyclic && (k < 0 || k >= count))
            {
                continue;
            }
            float distance = k - position;
            TextPaint paint = Math.abs(distance) < 0.5f ? paintCenter : paintOuter;
            CharSequence text = TextUtils.ellipsize(getContentText(adapter.getItem(toIndex(k, count))),
                    paint, Math.max(0, right - left), TextUtils.TruncateAt.END);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = centerY + distance * itemHeight - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, 0, text.length(), centerX, baseline, paint);
        }
        canvas.restoreToCount(save);
    }
    
    @Override
    public void computeScroll()
    {
        if (scroller.computeScrollOffset())
        {
            offset = scroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int count = getItemsCount();
        if (count == 0)
        {
            return true;
        }
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                isMoved = false;
                gestureStartItem = currentItem;
                // The wheel keeps vertical drags away from scrolling parents.
                if (getParent() != null)
                {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMoved && Math.abs(event.getY() - downY) > touchSlop)
                {
                    isMoved = true;
                }
                if (isMoved)
                {
                    offset += event.getY() - lastY;
                    normalize(count);
                    invalidate();
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float target;
                if (isMoved)
                {
                    velocityTracker.computeCurrentVelocity(1000);
                    target = getPosition() - velocityTracker.getYVelocity() * FLING_TIME / itemHeight;
                }
                else
                {
                    // A tap moves to the item under the finger.
                    target = getPosition() + (event.getY() - getCenterY()) / itemHeight;
                }
                settle(Math.round(target), count);
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                settle(Math.round(getPosition()), count);
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }
    
    private void recycleVelocityTracker()
    {
        if (velocityTracker != null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
    
    /**
     * Keeps the current item nearest the middle while dragging; a non-cyclic wheel stops at its
     * first and last items.
     */
    private void normalize(int count)
    {
        float position = getPosition();
        if (!isCyclic)
        {
            position = Math.max(0, Math.min(count - 1, position));
        }
        int nearest = Math.round(position);
        offset = (nearest - position) * itemHeight;
        currentItem = toIndex(nearest, count);
    }
    
    /**
     * Makes target (an index that may run past either end) the current item at once, tells the
     * listener if it changed during this gesture, and scrolls the drawing onto it.
     */
    private void settle(int target, int count)
    {
        if (!isCyclic)
        {
            target = Math.max(0, Math.min(count - 1, target));
        }
        offset = (target - getPosition()) * itemHeight;
        currentItem = toIndex(target, count);
        int startY = Math.round(offset);
        scroller.startScroll(0, startY, 0, -startY, Math.min(600, 200 + (int) (Math.abs(offset) / itemHeight * 40)));
        postInvalidateOnAnimation();
        if (currentItem != gestureStartItem && onItemSelectedListener != null)
        {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }
}

/*
 * Stand-in for the WheelView library (com.wx.wheelview), which no registry serves here: only the
 * members this app calls (XML constructor, setWheelAdapter, setWheelData, setWheelSize,
 * setExtraText, setSelection, getCurrentPosition).
 * Shows wheelSize rows with the current item in the middle row between two lines, and the extra
 * text (if set) beside it: drawn left-aligned at (width / 2 + margin), textSize and margin in px.
 * Dragging up or down moves the current position one item per row height; a fling keeps it going,
 * and on release it settles on a whole item. Row height = height / wheelSize for an exact height,
 * otherwise 40dp (and the view is wheelSize rows tall).
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends View {
    private static final int DEFAULT_ROW_DP = 40;

    private ArrayWheelAdapter<T> adapter;
    private int wheelSize = 3;
    private int currentPosition;
    /** Pixels the rows are moved down from the rest place while dragging or flinging. */
    private float offset;
    private float rowHeight;
    private float lastY;

    private String extraText;
    private final Paint extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int extraMargin;

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int lastFlingY;
    private final int minFling;
    private final int maxFling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        selectedPaint.setColor(0xFF333333);
        selectedPaint.setTextSize(20 * sp);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(0xFF999999);
        normalPaint.setTextSize(16 * sp);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        extraPaint.setTextAlign(Paint.Align.LEFT);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setWheelData(List<T> data) {
        if (adapter == null) adapter = new ArrayWheelAdapter<>(getContext());
        adapter.setData(data);
        setSelection(currentPosition);
    }

    /** Number of rows shown at once. */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = Math.max(1, wheelSize);
        requestLayout();
        invalidate();
    }

    /** A label drawn beside the selected row, e.g. a unit. */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraPaint.setColor(textColor);
        extraPaint.setTextSize(textSize);
        extraMargin = margin;
        invalidate();
    }

    /** Makes position the current item (clamped to the data). */
    public void setSelection(int position) {
        scroller.forceFinished(true);
        currentPosition = Math.max(0, Math.min(position, getCount() - 1));
        offset = 0;
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float defaultRow = DEFAULT_ROW_DP * getResources().getDisplayMetrics().density;
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = resolveSize((int) (defaultRow * wheelSize), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rowHeight = (float) h / wheelSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rowHeight <= 0) rowHeight = (float) getHeight() / wheelSize;
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
        int count = getCount();
        int half = wheelSize / 2 + 1;
        for (int i = currentPosition - half; i <= currentPosition + half; i++) {
            if (i < 0 || i >= count) continue;
            float rowCenter = centerY + (i - currentPosition) * rowHeight + offset;
            Paint paint = Math.abs(rowCenter - centerY) < rowHeight / 2 ? selectedPaint : normalPaint;
            canvas.drawText(adapter.getText(i), centerX, baseline(rowCenter, paint), paint);
        }
        if (extraText != null) {
            canvas.drawText(extraText, centerX + extraMargin, baseline(centerY, extraPaint), extraPaint);
        }
    }

    private static float baseline(float centerY, Paint paint) {
        return centerY - (paint.descent() + paint.ascent()) / 2;
    }

    /** Moves the rows by dy pixels, stepping the current position for each row passed. */
    private void moveBy(float dy) {
        if (rowHeight <= 0) return;
        offset += dy;
        while (offset > rowHeight / 2 && currentPosition > 0) {
            currentPosition--;
            offset -= rowHeight;
        }
        while (offset < -rowHeight / 2 && currentPosition < getCount() - 1) {
            currentPosition++;
            offset += rowHeight;
        }
        // No moving past the first or the last item.
        if (currentPosition == 0 && offset > 0) offset = 0;
        if (currentPosition >= getCount() - 1 && offset < 0) offset = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) return super.onTouchEvent(event);
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFling) {
                    lastFlingY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                } else {
                    offset = 0;
                    invalidate();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) return;
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            moveBy(y - lastFlingY);
            lastFlingY = y;
            if (scroller.isFinished()) offset = 0;
            postInvalidateOnAnimation();
        } else {
            offset = 0;
            invalidate();
        }
    }
}

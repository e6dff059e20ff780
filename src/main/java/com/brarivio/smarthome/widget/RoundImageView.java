/*
 * Clips the normal ImageView drawing to a circle whose diameter is the smaller padded side, so a
 * 200 by 100 content box gives a 50 px radius at its centre.
 */
package com.brarivio.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片
 * An ImageView whose drawing is clipped to the largest circle centred in its padded area.
 */
public class RoundImageView extends ImageView {

    private final Path mClipPath = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        // With no room inside the padding there is no circle, so drawing goes on unclipped.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        mClipPath.reset();
        mClipPath.addCircle(left + width / 2f, top + height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring removes the clip before anything drawn after this view.
        canvas.restoreToCount(save);
    }
}

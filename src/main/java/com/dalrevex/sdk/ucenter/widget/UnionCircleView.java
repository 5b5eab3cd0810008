/*
 * Draws the drawable given to setImgContent clipped to a circle, and draws it in place of the
 * ImageView's own image.
 */
package com.dalrevex.sdk.ucenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a picture (the avatar) clipped to the largest circle that fits the view. Until one is set
 * it draws as a plain ImageView.
 */
public class UnionCircleView extends ImageView {
    private final Path circle = new Path();
    private Drawable content;

    public UnionCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgContent(Drawable drawable) {
        content = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (content == null) {
            super.onDraw(canvas);
            return;
        }
        // The content area inside the padding. For example, a 96x80 view with no padding gives a
        // circle of radius 40 centred at (48, 40).
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The path is rebuilt on every draw, so changes to size or padding take effect.
        circle.reset();
        circle.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        // Saving and restoring the canvas keeps the clip from affecting anything drawn afterwards.
        canvas.save();
        canvas.clipPath(circle);
        // The drawable fills the whole content rectangle, and the circular clip trims its corners.
        content.setBounds(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        content.draw(canvas);
        canvas.restore();
    }
}

/*
 * Draws a ring-shaped progress indicator. setProgress stores a clamped value and requests a
 * redraw. onDraw then paints a grey full ring, a coloured arc for the current share and the
 * percentage text, all sized from the view's own width and height.
 */
package com.weltavex.base.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：下载新版本时显示进度（0–100）及百分比
 */
public class CircleProgressbar extends View {
    private int progress;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped rather than rejected: 150 is stored as 100 and -5 as 0, so
        // the arc never sweeps past a full circle.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by one stroke width on each side, so the stroke stays inside the view.
        // For a 120 px wide view the stroke is 10 px and the oval runs from 10 to 110.
        float stroke = getWidth() / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF1E88E5);
        // Starts at -90 degrees, the top, and sweeps clockwise. The float multiply comes first, so
        // progress 25 gives a 90 degree sweep.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        // Switched back to FILL, because STROKE would draw the digits as outlines with the ring's
        // thick stroke width.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is lowered by a third of the text size, so the digits sit roughly in the
        // vertical centre instead of above it.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}

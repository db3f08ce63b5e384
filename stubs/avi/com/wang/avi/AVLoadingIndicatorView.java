/*
 * Stand-in for com.wang.avi.AVLoadingIndicatorView (the AVLoadingIndicatorView library, not served
 * by any registry): a loading indicator view with the members the app calls. It draws three dots;
 * show() posts the visibility change and hide() sets it, as the library does.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1E88E5);
    }

    /** Posted, as the library does, so a worker thread may call it (the app does); hide() drops a pending show. */
    private final Runnable delayedShow = new Runnable() {
        @Override
        public void run() {
            setVisibility(VISIBLE);
        }
    };

    public void show() {
        removeCallbacks(delayedShow);
        post(delayedShow);
    }

    public void hide() {
        removeCallbacks(delayedShow);
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth() / 6f, getHeight() / 2f);
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, r * 0.8f, paint);
        }
    }
}

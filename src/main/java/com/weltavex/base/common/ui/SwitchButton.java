/*
 * On/off switch that uses the View's selected flag as its only state. Each click flips the flag,
 * redraws, then reports the new value to an optional listener. onDraw paints a rounded track and a
 * white knob at the left or right end depending on that flag.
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
 * 开关按钮：selected 为开，点击切换并通知 OnSwitchClickListener
 */
public class SwitchButton extends View implements View.OnClickListener {
    private OnSwitchClickListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public interface OnSwitchClickListener {
        void onSwitchChange(View view, boolean status);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself as its own click listener. A later setOnClickListener call
        // replaces it and stops the toggling.
        setOnClickListener(this);
    }

    public void setOnSwitchListener(OnSwitchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The state is flipped before notifying, so the listener receives the new value.
        setSelected(!isSelected());
        if (listener != null) {
            listener.onSwitchChange(this, isSelected());
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Redraws on every change. Setting the state from code does not call the listener.
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // r is half the height. A 100×40 view gives r = 20 and a knob centred at x = 80 when on or
        // 20 when off, with radius 18, leaving a 2 px margin.
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(isSelected() ? 0xFF4CAF50 : Color.LTGRAY);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(isSelected() ? getWidth() - r : r, r, r - 2, paint);
    }
}

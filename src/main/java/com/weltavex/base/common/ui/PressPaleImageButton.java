/*
 * ImageButton that dims while pressed. A touch listener installed in init lowers the image
 * drawable's alpha to 100 on ACTION_DOWN and restores 255 on ACTION_UP or ACTION_CANCEL, using the
 * background when there is no image. The shorter constructors chain into the three-argument one,
 * so every construction path runs init.
 */
package com.weltavex.base.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * Button press change alpha
 *
 */
public class PressPaleImageButton extends ImageButton {
    public PressPaleImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public PressPaleImageButton(Context context, AttributeSet attrs) {
        // defStyle 0 means no default style attribute from the theme is applied.
        this(context, attrs, 0);
    }

    public PressPaleImageButton(Context context) {
        this(context, null);
    }

    protected void init(Context context, AttributeSet attrs) {
        // A later setOnTouchListener on this button replaces this listener and ends the dimming.
        this.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) { //按下
                    if (getDrawable() != null) {
                        // 100 of 255 leaves the drawable at about 39 percent opacity.
                        getDrawable().setAlpha(100);
                    } else {
                        if (getBackground() != null) {
                            getBackground().setAlpha(100);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {  //抬起
                    if (getDrawable() != null) {
                        getDrawable().setAlpha(255);
                    } else {
                        if (getBackground() != null) {
                            getBackground().setAlpha(255);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) { //取消
                    if (getDrawable() != null) {
                        getDrawable().setAlpha(255);
                    } else {
                        if (getBackground() != null) {
                            getBackground().setAlpha(255);
                        }
                    }

                }
                // Returning false leaves the event to ImageButton, so clicks and pressed states
                // still work.
                return false;
            }
        });
    }
}

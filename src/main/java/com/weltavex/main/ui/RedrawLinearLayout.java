/*
 * A LinearLayout that clears the will-not-draw flag in all three constructors. A ViewGroup skips
 * its own drawing by default, so this lets it and its subclasses draw content when invalidated.
 */
package com.weltavex.main.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RedrawLinearLayout extends LinearLayout {

	/**
	 * 代码实例化时调用
	 *
	 * @param context
	 */
	public RedrawLinearLayout(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	/**
	 * Layout 实例化时调用
	 *
	 * @param context
	 * @param attrs
	 */
	public RedrawLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public RedrawLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}
}

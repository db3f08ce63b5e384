/*
 * A ListView that calls setWillNotDraw(false) in every constructor, so its own drawing pass is not
 * skipped and drawing code on it runs.
 */
package com.weltavex.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DrawListView extends ListView {

	public DrawListView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public DrawListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public DrawListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}
}

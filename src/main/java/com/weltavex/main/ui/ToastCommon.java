/*
 * Shows text toasts through one shared instance with a custom layout. createToast must run before
 * makeToastShow: it creates the instance once and replaces the static inflater on every call. Each
 * show inflates a fresh view. Gravity 0 means bottom, and any other value is used as given, with
 * no offset.
 */
package com.weltavex.main.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavex.main.R;

public class ToastCommon extends Toast {
	
	private static ToastCommon mToast;
	private static LayoutInflater inflater;
	private  TextView tv_text;

	private ToastCommon(Context context) {
		super(context);
	}
	
	public static ToastCommon createToast(Context context) {
		if (mToast == null) {
			mToast = new ToastCommon(context);
		}
		inflater = LayoutInflater.from(context);
		return mToast;
	}

	public void makeToastShow(String title, int length, int gravity) {
		View view = inflater.inflate(R.layout.toast, null);
		mToast.setDuration(length);
		if (gravity == 0) {
			mToast.setGravity(Gravity.BOTTOM, 0, 0);
		}
		tv_text = (TextView) view.findViewById(R.id.tv_toast);
		tv_text.setText(title);
		if (gravity != 0) {
			mToast.setGravity(gravity, 0, 0);
		}
		mToast.setView(view);
		mToast.show();
	}
}

package com.lidroid.xutils;

import android.app.Activity;

/**
 * Stand-in for xUtils' com.lidroid.xutils.ViewUtils: inject binds the fields and methods an
 * activity marks with xUtils' view annotations. No class of this app uses those annotations, so
 * there is nothing to bind and inject does nothing.
 */
public class ViewUtils {

	public static void inject(Activity activity) {
	}
}

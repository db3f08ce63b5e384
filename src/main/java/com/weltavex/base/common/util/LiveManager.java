/*
 * Keeps one shared LiveManager made by the first getInstance call with that call's Context; later
 * calls return it and ignore their own Context.
 */
package com.weltavex.base.common.util;

import android.content.Context;

public class LiveManager {

	private Context context;

	private static LiveManager liveManager;

	private LiveManager(Context context) {
		this.context = context;
	}

	public static LiveManager getInstance(Context context) {
		if (liveManager == null) {
			liveManager = new LiveManager(context);
		}
		return liveManager;
	}

	public void startLiveActivity() {
	}

	public void finishActivity() {
	}

}

/*
 * Reports whether the device has a connected network, using the system connectivity service.
 */
package com.weltavex.base.framework.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 通用工具类
 */
public class FonYuanCommonUtils {

	/**
	 * 判断当前是否有已连接的网络
	 * @param context
	 * @return 有可用网络时为true
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without the service, the device is treated as offline.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which also counts as offline.
		return info != null && info.isConnected();
	}
}

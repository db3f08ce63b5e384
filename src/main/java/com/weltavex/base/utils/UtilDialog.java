package com.weltavex.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 复用的对话框
 */
public class UtilDialog {

	/**
	 * Shows the texts as a list; the one picked is sent to the handler as message what, obj = the
	 * text. Dismissing sends nothing.
	 */
	public static void alertListDialog(Context context, String title, final List<String> strs, final Handler handler, final int what) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setItems(strs.toArray(new String[strs.size()]), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Message msg = Message.obtain(handler, what, strs.get(which));
						msg.sendToTarget();
					}
				}).show();
	}
}

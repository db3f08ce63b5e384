/*
 * Shows modal AlertDialogs titled from string resources: error, hint, warning, and a three-button
 * choice. Each method turns a null message into an empty string before building. Only the String
 * error variant catches exceptions, so the other methods let failures reach the caller.
 */
package com.weltavex.base.framework.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weltavex.base.R;

public class FonYuanDialog {
	
	/**
	 * 显示错误对话框
	 * @param context
	 * @param ex
	 */
	public static void showErrorDialog(Context context, Exception ex) {
		// ex must be non-null. A null getMessage() is handled by the overload below.
		showErrorDialog(context, ex.getMessage());
	}

	/**
	 * 显示错误对话框
	 * @param context
	 * @param error
	 */
	public static void showErrorDialog(Context context, String error) {
		// Any exception from building or showing the dialog is swallowed, so a failure leaves no
		// dialog and no report.
		try {
			if (error == null) {
				error = "";
			}
			new AlertDialog.Builder(context)
					.setTitle(
							context.getResources().getString(
									R.string.error))
					.setMessage(error)
					.setPositiveButton(
							context.getResources().getString(
									R.string.ok), null).show();
		} catch (Exception ex) {
			
		}
	}


	public static void showHintDialog(Context context, String info) {
		// A null listener leaves the positive button with only the dialog's default closing
		// behaviour.
		showHintDialog(context,info,null);
	}

	public static void showHintDialog(Context context, String info,DialogInterface.OnClickListener positiveListener) {
		if (info == null) {
			info = "";
		}
		new AlertDialog.Builder(context)
				.setTitle(
						context.getResources().getString(
								R.string.prompt)).setMessage(info)
				.setPositiveButton(
						context.getResources().getString(
								R.string.ok),positiveListener).show();
	}

	/**
	 * 显示三个按钮的选择对话框
	 * @param context
	 * @param info
	 */
	public static void showChooseThreeDialog(Context context, String info,String sureStr,String midStr,String cancelStr,DialogInterface.OnClickListener sureListener, DialogInterface.OnClickListener neutralListener) {
		if (info == null) {
			info = "";
		}
		// Null listeners are replaced with ones that only dismiss. The cancel button always just
		// dismisses, and no listener can be supplied for it.
		if (sureListener == null) {
			sureListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		if (neutralListener == null) {
			neutralListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		new AlertDialog.Builder(context)
				.setTitle(
						context.getResources().getString(
								R.string.prompt)).setMessage(info)
				.setPositiveButton(
						sureStr,
						sureListener)
				.setNegativeButton(
						cancelStr,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						}).setNeutralButton(midStr,neutralListener).show();
	}

	/**
	 * 显示警告对话框
	 * @param context
	 * @param info
	 */
	public static void showWarningDialog(Context context, String info) {
		// Same layout as the hint dialog, but titled with the warnning string and with no click
		// listener.
		if (info == null) {
			info = "";
		}
		new AlertDialog.Builder(context)
				.setTitle(
						context.getResources().getString(
								R.string.warnning)).setMessage(info)
				.setPositiveButton(
						context.getResources().getString(
								R.string.ok), null).show();
	}
}

/*
 * Shows toasts from any thread. Each public method returns at once on a null context. Otherwise it
 * builds its toast inside a Runnable that runOnMainThread either runs directly on the main thread
 * or posts to it, so a caller on another thread returns before the toast appears.
 */
package com.weltavex.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示信息工具：可在任意线程调用，提示总在主线程显示
 */
public class ToastUtil {

    /**
     * 短时提示
     */
    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 短时提示
     */
    public static void showShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 屏幕中间 大字 长时提示
     */
    public static void showLarge(final Context context, final String text) {
        if (context == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
                View view = toast.getView();
                // getView can be null; the message TextView is looked up by the platform id, and
                // if either is missing the toast is still long and centred but keeps the default
                // text size.
                if (view != null) {
                    TextView message = (TextView) view.findViewById(android.R.id.message);
                    if (message != null) {
                        message.setTextSize(22);
                    }
                }
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * 指定时长的提示
     *
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void show(final Context context, final String text, final int duration) {
        if (context == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, duration).show();
            }
        });
    }

    /**
     * 指定时长和位置的提示
     *
     * @param gravity Gravity 常量
     * @param yOffset 纵向偏移 像素
     */
    public static void show(final Context context, final String text, final int duration, final int gravity, final int yOffset) {
        if (context == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
                // Only yOffset moves the toast; the horizontal offset is fixed at 0.
                toast.setGravity(gravity, 0, yOffset);
                toast.show();
            }
        });
    }

    private static void runOnMainThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread; there the toast is
        // shown at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // From any other thread the Runnable is queued on the main looper and runs later, so
            // the toast may appear after the caller has moved on.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}

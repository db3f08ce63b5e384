package com.weltavex.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;

import java.util.Map;

/**
 * The home screen (MainActivity) starts the basic data sync on a thread of its own: net
 * departments first, then areas, employees, print templates, pay modes, settings ... A test that
 * goes on while it runs races it (a print without the synced template, a bill saved without the
 * net list, the sync's failure toast when the test stops the stand-in). {@link #await} waits,
 * polling and running the main looper, until the sync has stored the net departments and its
 * thread has ended.
 */
public final class HomeSync {
    private static final String SYNC = "com.weltavex.login.datasync.BasicDatabaseSyncHelper";
    private static final long TIMEOUT_MILLIS = 15000;

    private HomeSync() {
    }

    public static void await(Context context) throws InterruptedException {
        NetInfoDao nets = new NetInfoDao(context);
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        // the first step's rows show the sync has started; then no thread may still be in it
        while (System.currentTimeMillis() < deadline
                && (nets.selectNetInfoList(AppStaticInfo.getLoginedServerGuid()).isEmpty() || running(SYNC))) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a live thread other than this one is running code of that class (or its inner classes). */
    public static boolean running(String className) {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().equals(className) || frame.getClassName().startsWith(className + "$")) {
                    return true;
                }
            }
        }
        return false;
    }
}

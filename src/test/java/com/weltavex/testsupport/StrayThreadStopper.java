package com.weltavex.testsupport;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's background threads (the data sync, network calls, printing, the upload service's
 * endless loop, java.util.Timer threads of delayed tasks) outlive the test that started them and
 * would post to the next test's main looper, upload to its stand-in or write to its database.
 * {@link #stopAppThreads()} lets them end for a moment and then stops the ones left. It runs after
 * each test (this class is registered with Surefire as a RunListener) and again inside the sandbox
 * before each test ({@link FreshStaticState}), so IDE runs without the listener are covered too.
 */
public class StrayThreadStopper extends RunListener {
    private static final long GRACE_MILLIS = 1000;

    @Override
    public void testFinished(Description description) {
        stopAppThreads();
    }

    /** Waits up to a second for the app's threads to end, then stops the rest and waits for them to die. */
    @SuppressWarnings({"deprecation", "removal"})
    public static void stopAppThreads() {
        long deadline = System.currentTimeMillis() + GRACE_MILLIS;
        List<Thread> stray = appThreads();
        while (!stray.isEmpty() && System.currentTimeMillis() < deadline && !onlyEndlessLoops(stray)) {
            sleep(20);
            stray = appThreads();
        }
        // a thread catching Throwable may survive one stop: stop again until it is gone
        for (int round = 0; round < 5 && !stray.isEmpty(); round++) {
            for (Thread thread : stray) {
                thread.stop();
            }
            for (Thread thread : stray) {
                try {
                    thread.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            stray = appThreads();
        }
        if (!stray.isEmpty()) {
            System.err.println("StrayThreadStopper: could not stop " + stray);
        }
    }

    /**
     * Live threads running app code (test support and the stand-in server excepted), or
     * threads of a java.util.Timer the app made (an idle one still holds its delayed tasks),
     * other than the test runner's own.
     */
    static List<Thread> appThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            boolean app = isAppTimer(thread);
            boolean runner = false;
            for (StackTraceElement frame : entry.getValue()) {
                String name = frame.getClassName();
                app |= name.startsWith("com.weltavex.") && !name.startsWith("com.weltavex.stub.")
                        && !name.startsWith("com.weltavex.testsupport.");
                runner |= name.startsWith("org.junit.");
            }
            if (app && !runner && thread != Thread.currentThread() && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** Threads that never end by themselves (the upload service's loop, idle timers): no use waiting. */
    private static boolean onlyEndlessLoops(List<Thread> threads) {
        for (Thread thread : threads) {
            boolean endless = isAppTimer(thread);
            for (StackTraceElement frame : thread.getStackTrace()) {
                endless |= frame.getClassName().startsWith("com.weltavex.login.services.AppAutoRunService");
            }
            if (!endless) {
                return false;
            }
        }
        return true;
    }

    /** A thread of a {@code new Timer()} (named Timer-N; the JDK's own timers, e.g. the HTTP server's, have other names). */
    private static boolean isAppTimer(Thread thread) {
        return thread.getClass().getName().equals("java.util.TimerThread") && thread.getName().matches("Timer-\\d+");
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

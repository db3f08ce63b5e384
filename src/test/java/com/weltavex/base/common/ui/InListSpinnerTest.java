/*
 * Checks that InListSpinner passes a position to its OnSpinnerClickedSelectListener when the user
 * picks it from the dropdown after a tap, and does not pass on a setSelection made in code after
 * the dropdown was opened and closed with no pick. tap() sends a touch-down and touch-up pair and
 * returns the popup that opened. closed() replays the sequence the spinner sees when its choices
 * close. Each round of the test runs in the same order: tap, act on the popup, then closed.
 */
package com.weltavex.base.common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/** A spinner that passes on only the selections the user picks after tapping it. */
@RunWith(RobolectricTestRunner.class)
public class InListSpinnerTest {
    private InListSpinner spinner;

    /** Taps the spinner, which opens its choices, and lets the click's thread mark it. */
    private ListPopupWindow tap() throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The up event has the same coordinates as the down event and comes 50 ms later, so the
        // pair counts as a tap and not as a drag.
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Draining the main looper does not wait for work on another thread, so a fixed sleep
        // gives that thread time to run. If it takes longer than 200 ms, the test can fail.
        Thread.sleep(200);
        return ShadowListPopupWindow.getLatestListPopupWindow();
    }

    /** The choices closed: the layout runs, then the window gets its focus back (sent here as a device sends it). */
    private void closed() {
        shadowOf(Looper.getMainLooper()).idle();
        // The focus change is sent to the root view, as a window would send it, so every view in
        // the hierarchy receives it and not only the spinner.
        spinner.getRootView().dispatchWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choicesClosedUnpickedLeaveALaterSetSelectionUnforwarded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        spinner = new InListSpinner(activity, Spinner.MODE_DROPDOWN);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, new String[] {"请选择", "整车", "零担"}));
        activity.setContentView(spinner);
        // This is called after setContentView and before any tap, so the spinner is in its window
        // when it starts to watch touches.
        spinner.listenTouchEvent();
        final List<Integer> picked = new ArrayList<>();
        spinner.setOnSpinnerClickedSelectListener(new InListSpinner.OnSpinnerClickedSelectListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                picked.add(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Any selection callback queued by setAdapter or by attaching to the window runs here,
        // before the first tap. The later check for exactly "[1]" shows that such a callback is
        // not passed on.
        shadowOf(Looper.getMainLooper()).idle();

        // Picking position 1 through the popup follows the user's path, so the listener is
        // expected to receive 1.
        tap().performItemClick(1);
        closed();
        assertEquals("[1]", picked.toString());

        // In the second round the list is opened and dismissed with no pick. setSelection(2) then
        // comes from code, and picked must stay "[1]", so the earlier tap does not leave the
        // spinner forwarding.
        tap().dismiss();
        closed();
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1]", picked.toString());
    }
}

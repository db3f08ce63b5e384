/*
 * Checks the two exits of ChooseDateActivity, each built directly with setupActivity and without
 * any login. Confirm finishes with RESULT_OK and the picker's date as an int array extra. Cancel
 * finishes with RESULT_CANCELED.
 */
package com.weltavex.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.DatePicker;

import com.weltavex.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The date picker that statistics and list screens start for a result ("date" = [year, month from 0, day]). */
@RunWith(RobolectricTestRunner.class)
public class ChooseDateActivityTest {

    @Test
    public void confirmReturnsThePickedDate() {
        ChooseDateActivity activity = Robolectric.setupActivity(ChooseDateActivity.class);
        ((DatePicker) activity.findViewById(R.id.dp_choosedate)).updateDate(2023, 1, 28);
        // The month 1 set on the DatePicker comes back unchanged in the array, because DatePicker
        // months count from 0.
        activity.findViewById(R.id.btn_choosedate_comfirm).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertArrayEquals(new int[] {2023, 1, 28}, shadow.getResultIntent().getIntArrayExtra("date"));
    }

    @Test
    public void cancelReturnsNoDate() {
        ChooseDateActivity activity = Robolectric.setupActivity(ChooseDateActivity.class);
        activity.findViewById(R.id.btn_choosedate_cancel).performClick();

        assertTrue(activity.isFinishing());
        // Only the result code is checked here. No date extra is expected on cancel.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

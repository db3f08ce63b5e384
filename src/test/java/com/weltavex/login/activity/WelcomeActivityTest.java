/*
 * Checks the first open of the app. LoginActivity, started without the "first" preference that
 * LoginActivityTest sets, starts WelcomeActivity. WelcomeActivity shows three pages in a
 * ViewPager, keeps the jump button invisible until the last page, and widens the indicator dot of
 * the current page. Clicking jump finishes the welcome screen, and a second LoginActivity launch
 * in the same test starts no activity.
 */
package com.weltavex.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.weltavex.login.R;
import com.weltavex.testsupport.ARouterReset;
import com.weltavex.testsupport.DatabaseReset;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first open of the app shows the three welcome pages; the jump button on the last returns to login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    @Test
    public void firstOpenShowsWelcomePagesAndJumpReturnsToLogin() {
        Robolectric.setupActivity(LoginActivity.class);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        // The activity is built from the captured intent, so WelcomeActivity receives whatever the
        // login screen put in it.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        View jump = welcome.findViewById(R.id.bt_jump);
        View dot1 = welcome.findViewById(R.id.round_1);
        View dot3 = welcome.findViewById(R.id.round_3);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, jump.getVisibility());
        // The dot width is the only page marker checked: on page 0 the first dot is wider than the
        // third.
        assertTrue(dot1.getLayoutParams().width > dot3.getLayoutParams().width);

        pager.setCurrentItem(1);
        assertEquals(View.INVISIBLE, jump.getVisibility());
        // Position 2 is the last of the three pages, so the jump button appears there and the
        // third dot becomes the wide one.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, jump.getVisibility());
        assertTrue(dot3.getLayoutParams().width > dot1.getLayoutParams().width);

        jump.performClick();
        assertTrue(welcome.isFinishing());

        // the welcome pages come only on the first open
        Robolectric.setupActivity(LoginActivity.class);
        // Null means no activity was queued, so the second open goes straight to login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

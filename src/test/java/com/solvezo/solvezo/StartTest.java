/*
 * With a saved session, opening the landing screen finishes it at once and starts MainActivity.
 * MainActivity opens on the discover activities list, with the side menu's activities entry on
 * screen.
 */
package com.solvezo.solvezo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvezo.solvezo.activities.LandingActivity;
import com.solvezo.solvezo.activities.MainActivity;
import com.solvezo.solvezo.fragments.DiscoverActivitiesFragment;

import org.junit.Test;

/** The start without a saved session is AppStart's. */
public class StartTest extends AppTestCase {

    @Test
    public void savedSessionGoesStraightToMain() throws Exception {
        logIn(player("ana@example.com", "Ana"));
        LandingActivity landing = open(LandingActivity.class, null);
        // Landing ends itself before the test opens the main screen from the intent it started.
        assertTrue(landing.isFinishing());
        Intent next = shadowOf(landing).getNextStartedActivity();
        MainActivity main = open(MainActivity.class, next);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_view)
                instanceof DiscoverActivitiesFragment);
        assertTrue(screenTexts(main).contains(main.getString(R.string.sidemenu_activities)));
    }
}

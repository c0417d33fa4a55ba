package com.solvezo.solvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solvezo.solvezo.activities.LandingActivity;
import com.solvezo.solvezo.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

    @Test
    public void landingStaysWithoutSession() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertFalse(landing.isFinishing());
    }

    @Test
    public void savedSessionGoesStraightToMain() throws Exception {
        logIn(player("ana@example.com", "Ana"));
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertTrue(landing.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }
}

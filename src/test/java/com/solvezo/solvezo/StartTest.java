package com.solvezo.solvezo;

import static org.junit.Assert.assertFalse;

import com.solvezo.solvezo.activities.LandingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

    @Test
    public void landingStaysWithoutSession() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertFalse(landing.isFinishing());
    }
}

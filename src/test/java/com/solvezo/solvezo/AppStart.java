package com.solvezo.solvezo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start command (README, "Start"): with the backend stand-in running, launches the app from its
 * manifest's launcher intent, as a phone's launcher does, and prints what the screen shows. With no
 * saved session that is the landing screen, offering to log in or register.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        List<String> texts = screenTexts(screen);
        System.out.println(app.getClass().getSimpleName() + " started " + screen.getClass().getSimpleName()
                + "; the screen shows:\n  " + String.join("\n  ", texts));
        assertFalse(screen.isFinishing());
        assertTrue(texts.contains(app.getString(R.string.layout_login)));
        assertTrue(texts.contains(app.getString(R.string.register)));
    }
}

/*
 * Inflates every file in the module's layout folder inside a running activity, so a layout that
 * has no resource id or fails to inflate fails the test under its own name.
 */
package com.solvezo.solvezo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.solvezo.solvezo.activities.TermOfUseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class LayoutsTest extends AppTestCase {

    @Test
    public void everyLayoutInflates() {
        Activity host = Robolectric.buildActivity(TermOfUseActivity.class).setup().get();
        LayoutInflater inflater = host.getLayoutInflater();
        // The relative path is resolved against the working directory; from anywhere else
        // listFiles returns null and the next assertion fails.
        File[] layouts = new File("src/main/res/layout").listFiles();
        assertNotNull(layouts);
        for (File layout : layouts) {
            String name = layout.getName().replace(".xml", "");
            int id = host.getResources().getIdentifier(name, "layout", host.getPackageName());
            assertNotEquals(name, 0, id);
            try {
                assertNotNull(name, inflater.inflate(id, new FrameLayout(host), false));
            } catch (RuntimeException e) {
                // Rethrown with the layout name so the report names the broken file.
                throw new AssertionError(name, e);
            }
        }
    }
}

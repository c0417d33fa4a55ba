/*
 * Shows a fixed terms-of-use layout with an Up button, and reports a screen view to analytics each
 * time the screen comes to the front.
 */
package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.analytics.AnalyticsMethods;

/**
 * Shows the terms of use from the register screen. It returns no result.
 */
public class TermOfUseActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_of_use);
        setTitle(R.string.terms_of_use_title);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked in onResume, so coming back to this screen is counted again.
        AnalyticsMethods.trackScreen(this, "GA_CONDITIONS");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen instead of moving to a parent, which returns to whichever screen
        // opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.FragmentHostActivity;
import com.solvezo.solvezo.fragments.AlertsNotificationsFragment;

/**
 * Hosts an AlertsNotificationsFragment. It returns no result: the caller refreshes the unread counts
 * whatever the outcome.
 */
public class AlertsNotificationsActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.alerts_title);
    }

    @Override
    protected Fragment createFragment() {
        return new AlertsNotificationsFragment();
    }
}

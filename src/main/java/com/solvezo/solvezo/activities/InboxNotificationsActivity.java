package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.FragmentHostActivity;
import com.solvezo.solvezo.fragments.InboxNotificationsFragment;

/**
 * Hosts an InboxNotificationsFragment. It returns no result: the caller refreshes the unread counts
 * whatever the outcome.
 */
public class InboxNotificationsActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.inbox_title);
    }

    @Override
    protected Fragment createFragment() {
        return new InboxNotificationsFragment();
    }
}

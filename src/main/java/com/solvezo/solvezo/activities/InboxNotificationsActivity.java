package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.fragments.InboxNotificationsFragment;

/**
 * Hosts an InboxNotificationsFragment. It returns no result: the caller refreshes the unread counts
 * whatever the outcome.
 */
public class InboxNotificationsActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setTitle(R.string.inbox_title);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container_frame, new InboxNotificationsFragment()).commit();
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

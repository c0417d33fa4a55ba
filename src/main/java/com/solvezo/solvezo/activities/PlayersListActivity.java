package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvezo.solvezo.activities.base.FragmentHostActivity;
import com.solvezo.solvezo.fragments.PlayersListFragment;

/**
 * Hosts a PlayersListFragment. The "extra_club_id" or "extra_group_id" extra reaches the fragment
 * as an argument, and "extra_title" becomes the title.
 */
public class PlayersListActivity extends FragmentHostActivity {
    public static final String EXTRA_TITLE = "extra_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    protected Fragment createFragment() {
        return new PlayersListFragment();
    }
}

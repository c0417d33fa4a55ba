/*
 * Shows three swipeable tabs of an activity's players: those on the activity, those invited and
 * those rejected. Each tab fragment is added with null arguments, so the activity id and admin
 * flag read from the intent are offered only through getIActivity and isAdmin. Up sets
 * RESULT_CANCELED with the launching intent as data before closing.
 */
package com.solvezo.solvezo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.TabSwipeActivity;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.fragments.ActivityPlayersFragment;
import com.solvezo.solvezo.fragments.ActivityPlayersInvitedFragment;
import com.solvezo.solvezo.fragments.ActivityPlayersRejectedFragment;

public class ActivityPlayersActivity extends TabSwipeActivity {
    public static final String EXTRA_ID_ACTIVITY = "idActivity";
    public static final String EXTRA_IS_ADMIN = "isAdmin";
    private ActionBar mActionBar;
    private int mIActivity;
    private boolean mIsAdmin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActionBar = getSupportActionBar();
        this.mActionBar.setDisplayHomeAsUpEnabled(true);
        this.mActionBar.setHomeButtonEnabled(true);
        this.mActionBar.setTitle(R.string.players);
        Intent i = getIntent();
        // Defaults to 0 and false when the extras are absent, as when ActivityDetailActivity opens
        // this screen without isAdmin.
        this.mIActivity = i.getIntExtra(EXTRA_ID_ACTIVITY, 0);
        this.mIsAdmin = i.getBooleanExtra(EXTRA_IS_ADMIN, false);
        addTab(R.string.players_on_activity, ActivityPlayersFragment.class, null);
        addTab(R.string.players_invited_activity, ActivityPlayersInvitedFragment.class, null);
        addTab(R.string.players_rejected_activity, ActivityPlayersRejectedFragment.class, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up returns RESULT_CANCELED to the caller, with the launching intent as the result
        // data.
        if (item.getItemId() == android.R.id.home) {
            Intent i = getIntent();
            setResult(RESULT_CANCELED, i);
            finish();
        }
        // Returns true for every item, so the superclass menu handler never runs here.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsMethods.trackScreen(this, "GA_ACTIVITY_PLAYERS");
    }

    /**
     * Tab changes need no action on this screen.
     */
    @Override
    protected void onTabChange() {
    }

    public int getIActivity() {
        return this.mIActivity;
    }

    public boolean isAdmin() {
        return this.mIsAdmin;
    }
}

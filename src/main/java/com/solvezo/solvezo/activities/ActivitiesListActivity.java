/*
 * Hosts an ActivitiesListFragment in a plain container and passes the launching intent's whole
 * extras bundle to it as fragment arguments. Only EXTRA_TITLE is read by this class; the other
 * EXTRA_ keys and the TYPE_ codes are values callers put in that bundle for the fragment.
 */
package com.solvezo.solvezo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.fragments.ActivitiesListFragment;

public class ActivitiesListActivity extends BaseActionBarActivity {
    public static final String EXTRA_AUTO_LOAD = "extra_auto_load";
    public static final String EXTRA_FILTERS = "extra_filters";
    public static final String EXTRA_LIST_TYPE = "extra_list_type";
    public static final String EXTRA_LOADING_TEXT = "extra_loading_text";
    public static final String EXTRA_LOCATION = "extra_location";
    public static final String EXTRA_NO_RESULTS_TEXT = "extra_no_results_text";
    public static final String EXTRA_SHOW_CREATE_ACTIVITY = "extra_show_create_activity";
    public static final String EXTRA_TITLE = "extra_title";
    /**
     * Codes 1 to 5 that callers can put in the bundle; no code in this class reads them.
     */
    public static final int TYPE_GROUP_ACTIVITIES = 3;
    public static final int TYPE_LOCATION_ACTIVITIES = 1;
    public static final int TYPE_MY_ACTIVITIES = 2;
    public static final int TYPE_PLAYER_ACTIVITIES = 4;
    public static final int TYPE_SPORT_CITY_ACTIVITIES = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        // Without a title extra the screen keeps its default title.
        if (title != null) {
            setTitle(title);
        }
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, and adding a new one would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new ActivitiesListFragment();
            // The bundle is null when the intent has no extras, and then the fragment gets null
            // arguments.
            fragment.setArguments(intent.getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_frame, fragment).commit();
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar Up button closes this screen, and the superclass handler still runs
            // afterwards.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

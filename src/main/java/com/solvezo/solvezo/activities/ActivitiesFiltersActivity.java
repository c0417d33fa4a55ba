package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.fragments.ActivitiesFiltersFragment;

/**
 * Hosts an ActivitiesFiltersFragment. The "extra_category", "extra_sport", "extra_location" and
 * "extra_distance" extras reach it as arguments. The fragment returns RESULT_OK with the chosen
 * category and sport; Up and Back return RESULT_CANCELED.
 */
public class ActivitiesFiltersActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setTitle(R.string.filters_title);
        ActivitiesFiltersFragment fragment = new ActivitiesFiltersFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_frame, fragment).commit();
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // The OK and search items belong to the fragment.
        return super.onOptionsItemSelected(item);
    }
}

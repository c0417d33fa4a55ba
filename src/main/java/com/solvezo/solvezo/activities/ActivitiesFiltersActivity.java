package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.FragmentHostActivity;
import com.solvezo.solvezo.fragments.ActivitiesFiltersFragment;

/**
 * Hosts an ActivitiesFiltersFragment. The "extra_category", "extra_sport", "extra_location" and
 * "extra_distance" extras reach it as arguments. The fragment returns RESULT_OK with the chosen
 * category and sport; Up and Back return RESULT_CANCELED.
 */
public class ActivitiesFiltersActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.filters_title);
    }

    @Override
    protected Fragment createFragment() {
        return new ActivitiesFiltersFragment();
    }
}

package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.FragmentHostActivity;
import com.solvezo.solvezo.fragments.SportSelectionFragment;

/**
 * Hosts a SportSelectionFragment. The fragment returns RESULT_OK with the chosen sport in
 * "extra_sport_selected"; Up and Back return RESULT_CANCELED.
 */
public class SportSelectionActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.select_a_sport);
    }

    @Override
    protected Fragment createFragment() {
        return new SportSelectionFragment();
    }
}

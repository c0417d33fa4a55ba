/*
 * Hosts the sport picker fragment under a title from resources, reusing a restored fragment. Up
 * closes the screen, and every menu item returns true without reaching the superclass.
 */
package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.fragments.CreateActivitySelectSportFragment;

public class CreateActivitySelectSportActivity extends BaseActionBarActivity {
    private CreateActivitySelectSportFragment mSportsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createactivityselectsports);
        getSupportActionBar().setTitle(getString(R.string.select_a_sport));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.mSportsFragment = (CreateActivitySelectSportFragment) getSupportFragmentManager().findFragmentById(R.id.content_view);
        if (this.mSportsFragment == null) {
            this.mSportsFragment = new CreateActivitySelectSportFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content_view, this.mSportsFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}

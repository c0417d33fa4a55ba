/*
 * Hosts the form for creating an activity for the sport passed as the parcelable extra
 * "sportSelected". The sport name becomes the title and goes to CreateActivityFragment. The create
 * menu item starts disabled and follows enableCreate, which stores the flag and rebuilds the menu
 * so onCreateOptionsMenu applies it. Choosing create logs an event and calls the fragment's
 * createActivity.
 */
package com.solvezo.solvezo.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.fragments.CreateActivityFragment;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySportDTO;

public class CreateActivityActivity extends BaseActionBarActivity {
    private Context mContext;
    private CreateActivityFragment mCreateActivityFragment;
    CreateActivitySportDTO mSelectedSport;
    private boolean mEnabledCreate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createactivity);
        this.mContext = this;
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The extra is required: without it mSelectedSport is null and getSportName on the next
        // line throws.
        this.mSelectedSport = getIntent().getParcelableExtra("sportSelected");
        actionBar.setTitle(this.mSelectedSport.getSportName());
        this.mCreateActivityFragment = (CreateActivityFragment) getSupportFragmentManager().findFragmentById(R.id.content_view);
        if (this.mCreateActivityFragment == null) {
            this.mCreateActivityFragment = new CreateActivityFragment(this.mSelectedSport);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content_view, this.mCreateActivityFragment).commit();
        }
        // Runs on every creation, including recreation, so the create button is disabled until
        // enableCreate(true) is called again.
        enableCreate(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_createactivity, menu);
        MenuItem createButton = menu.findItem(R.id.menu_create);
        createButton.setEnabled(this.mEnabledCreate);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_create) {
            AnalyticsMethods.trackEvent(this.mContext, "GA_CREATE_ACTIVITY", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "CREATE_ACTIVITY_SEND");
            this.mCreateActivityFragment.createActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always rebuilds the menu, even when the value is unchanged.
     */
    public void enableCreate(boolean enable) {
        this.mEnabledCreate = enable;
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsMethods.trackScreen(this, "GA_CREATE_ACTIVITY");
    }
}

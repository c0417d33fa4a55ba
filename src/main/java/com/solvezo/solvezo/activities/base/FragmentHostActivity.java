/*
 * Subclasses supply their fragment through createFragment. onCreate adds that fragment to
 * fragment_container_frame only on a first creation, and sets up the Up button on every creation.
 */
package com.solvezo.solvezo.activities.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.solvezo.solvezo.R;

/**
 * Hosts one fragment, which gets the intent's extras as its arguments. Up closes the screen; other
 * items belong to the fragment.
 */
public abstract class FragmentHostActivity extends BaseActionBarActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // On recreation, the FragmentManager restores the fragment together with its arguments, so
        // createFragment is not called again.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment();
            // getExtras returns null when the intent has no extras, and the fragment then gets no
            // arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_frame, fragment).commit();
        }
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

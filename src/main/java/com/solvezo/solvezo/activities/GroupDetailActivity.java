package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.fragments.GroupDetailFragment;
import com.solvezo.solvezo.sgen.model.dto.GroupDTO;

/**
 * Hosts a GroupDetailFragment for the club or group in the "extra_group" extra, which is passed on
 * with the other extras as the fragment's arguments.
 */
public class GroupDetailActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        GroupDTO group = getIntent().getParcelableExtra(GroupDetailFragment.EXTRA_GROUP);
        if (group != null) {
            setTitle(group.getClubGroupName());
        }
        GroupDetailFragment fragment = new GroupDetailFragment();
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
        return super.onOptionsItemSelected(item);
    }
}

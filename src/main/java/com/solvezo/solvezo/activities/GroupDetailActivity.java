package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvezo.solvezo.activities.base.FragmentHostActivity;
import com.solvezo.solvezo.fragments.GroupDetailFragment;
import com.solvezo.solvezo.sgen.model.dto.GroupDTO;

/**
 * Hosts a GroupDetailFragment for the club or group in the "extra_group" extra, which is passed on
 * with the other extras as the fragment's arguments.
 */
public class GroupDetailActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupDTO group = getIntent().getParcelableExtra(GroupDetailFragment.EXTRA_GROUP);
        if (group != null) {
            setTitle(group.getClubGroupName());
        }
    }

    @Override
    protected Fragment createFragment() {
        return new GroupDetailFragment();
    }
}

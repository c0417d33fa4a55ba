package com.solvezo.solvezo.activities;

import android.support.v4.app.Fragment;

import com.solvezo.solvezo.activities.base.FragmentHostActivity;
import com.solvezo.solvezo.fragments.ProfileActivityFragment;

/**
 * Hosts a ProfileActivityFragment for the player given in the "idPlayer" extra. All intent extras
 * are passed on as the fragment's arguments. The fragment sets the title.
 */
public class ProfileActivity extends FragmentHostActivity {
    public static final String EXTRA_ID_PLAYER = ProfileActivityFragment.EXTRA_ID_PLAYER;
    private ProfileActivityFragment mFragment;

    @Override
    protected Fragment createFragment() {
        this.mFragment = new ProfileActivityFragment();
        return this.mFragment;
    }

    /**
     * A push about the open profile reloads it.
     */
    public void receivedPushNotification(String msg, int pushType) {
        if (this.mFragment != null) {
            this.mFragment.loadData();
        }
    }

    public int getIdPlayer() {
        return getIntent().getIntExtra(EXTRA_ID_PLAYER, 0);
    }
}

package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.fragments.ProfileActivityFragment;

/**
 * Hosts a ProfileActivityFragment for the player given in the "idPlayer" extra. All intent extras
 * are passed on as the fragment's arguments. The fragment sets the title.
 */
public class ProfileActivity extends BaseActionBarActivity {
    public static final String EXTRA_ID_PLAYER = ProfileActivityFragment.EXTRA_ID_PLAYER;
    private ProfileActivityFragment mFragment;
    private int mIdPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        this.mIdPlayer = getIntent().getIntExtra(EXTRA_ID_PLAYER, 0);
        this.mFragment = new ProfileActivityFragment();
        this.mFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_frame, this.mFragment).commit();
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
        return this.mIdPlayer;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Other items, such as remove friend, belong to the fragment.
        return super.onOptionsItemSelected(item);
    }
}

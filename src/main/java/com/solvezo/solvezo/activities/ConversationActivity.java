/*
 * Hosts a ConversationFragment with a player, passing the intent's extras on as its arguments. The
 * player id is kept for getIdPlayer and is -1 when missing. Any push handed to
 * receivedPushNotification refreshes the conversation, whatever its message or type.
 */
package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.fragments.ConversationFragment;

public class ConversationActivity extends BaseActionBarActivity {
    public static final String EXTRA_PLAYER_ID = "player_id";
    public static final String EXTRA_PLAYER_NAME = "player_name";
    private ConversationFragment mFragment;
    private int mIdPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // -1 when the intent carries no player id.
        this.mIdPlayer = getIntent().getIntExtra(EXTRA_PLAYER_ID, -1);
        this.mFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container_frame);
        if (this.mFragment == null) {
            this.mFragment = new ConversationFragment();
            // Set only when a new fragment is created; a restored fragment keeps the arguments it
            // was first given.
            this.mFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_frame, this.mFragment).commit();
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * msg and pushType are ignored; every call only refreshes the conversation, and nothing
     * happens while there is no fragment.
     */
    public void receivedPushNotification(String msg, int pushType) {
        if (this.mFragment != null) {
            this.mFragment.refreshConversation();
        }
    }

    public int getIdPlayer() {
        return this.mIdPlayer;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // After finish(), the superclass handler still runs.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

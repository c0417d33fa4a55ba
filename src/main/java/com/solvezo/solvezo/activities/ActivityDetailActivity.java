/*
 * Shows one sport activity through DetailActivityFragment and builds the action bar menu from five
 * flags. The flags start false and change only through the isMember, isAdmin, isPlayed, isComplete
 * and isCancelled setters. A setter rebuilds the menu only when its value changes. Menu choices
 * log an analytics event and call the matching fragment method. Push messages passed to
 * receivedPushNotification become banners or a chat refresh.
 */
package com.solvezo.solvezo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.fragments.DetailActivityFragment;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class ActivityDetailActivity extends BaseActionBarActivity {
    public static final String EXTRA_ID_ACTIVITY = "idActivity";
    public static final String EXTRA_INTENT_TO = "intentTo";
    public static final String EXTRA_IS_NEW = "isNew";
    /**
     * Values for the EXTRA_INTENT_TO extra; any other value, including the default 0, opens only
     * the detail screen with chat off.
     */
    public static final int INTENT_GO_TO_PLAYERS = 2;
    public static final int INTENT_WITH_CHAT = 1;
    public static final int RESULT_CANCELLED = 11;
    public static final int RESULT_JOINED = 12;
    public static final int RESULT_LEFT = 10;
    private DetailActivityFragment mDetailActivityFragment;
    /**
     * Taken from the EXTRA_ID_ACTIVITY extra, or 0 if the intent lacks it.
     */
    private int mIdActivity;
    private boolean mIsMember = false;
    private boolean mIsAdmin = false;
    private boolean mIsPlayed = false;
    private boolean mIsComplete = false;
    /**
     * All flags start false, so before any setter runs the menu shows no leave, book or cancel
     * item.
     */
    private boolean mIsCancelled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailactivity);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        Intent intentDetail = getIntent();
        this.mIdActivity = intentDetail.getIntExtra(EXTRA_ID_ACTIVITY, 0);
        boolean isNew = intentDetail.getBooleanExtra(EXTRA_IS_NEW, false);
        if (isNew) {
            Crouton.makeText(this, R.string.congratulations_created_activity, Style.INFO).show();
        }
        // With INTENT_GO_TO_PLAYERS, the players screen opens on top at once. The detail
        // fragment is still created underneath it.
        int intentTo = intentDetail.getIntExtra(EXTRA_INTENT_TO, 0);
        // The savedInstanceState check stops the players screen from opening again each time this
        // screen is recreated, for example on rotation.
        if (intentTo == INTENT_GO_TO_PLAYERS && savedInstanceState == null) {
            Intent i = new Intent(this, ActivityPlayersActivity.class);
            // The literal matches ActivityPlayersActivity.EXTRA_ID_ACTIVITY; no isAdmin extra is
            // sent, so that screen reads its default of false.
            i.putExtra("idActivity", this.mIdActivity);
            startActivity(i);
        }
        // The boolean is true only for INTENT_WITH_CHAT.
        this.mDetailActivityFragment = (DetailActivityFragment) getSupportFragmentManager().findFragmentById(R.id.content_view);
        // A fragment found in the container was restored by the fragment manager and is reused, so
        // its constructor arguments are not applied again.
        if (this.mDetailActivityFragment == null) {
            this.mDetailActivityFragment = new DetailActivityFragment(this.mIdActivity, intentTo == INTENT_WITH_CHAT);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content_view, this.mDetailActivityFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = false;
        // When cancelled, nothing is inflated and false is returned, so no options menu is shown
        // at all.
        if (!this.mIsCancelled) {
            getMenuInflater().inflate(R.menu.menu_detailactivity, menu);
            MenuItem leaveItem = menu.findItem(R.id.menu_leave);
            leaveItem.setVisible(this.mIsMember);
            MenuItem bookCourt = menu.findItem(R.id.menu_book);
            bookCourt.setVisible(this.mIsMember);
            leaveItem.setEnabled(!this.mIsPlayed);
            // For example, a member with mIsComplete true and mIsPlayed false sees leave enabled
            // and book visible but disabled; once played, both are disabled.
            bookCourt.setEnabled(!this.mIsComplete && !this.mIsPlayed);
            MenuItem cancelActivity = menu.findItem(R.id.menu_cancel);
            // Cancel is shown only to admins, whether or not they are members.
            cancelActivity.setVisible(this.mIsAdmin);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button. Every branch still falls through to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_addtocalendar) {
            AnalyticsMethods.trackEvent(this, "GA_ACTIVITY_DETAIL", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_ACTIVITY_ADD_TO_CALENDAR");
            // The fragment field is set in onCreate, either found or newly added, before any menu
            // item can be chosen.
            this.mDetailActivityFragment.addToCalendar();
        } else if (item.getItemId() == R.id.menu_leave) {
            AnalyticsMethods.trackEvent(this, "GA_ACTIVITY_DETAIL", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_ACTIVITY_LEAVE");
            this.mDetailActivityFragment.leave();
        } else if (item.getItemId() == R.id.menu_book) {
            AnalyticsMethods.trackEvent(this, "GA_ACTIVITY_DETAIL", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_ACTIVITY_TO_BOOK");
            this.mDetailActivityFragment.launchBook();
        } else if (item.getItemId() == R.id.menu_cancel) {
            AnalyticsMethods.trackEvent(this, "GA_ACTIVITY_DETAIL", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_ACTIVITY_CANCEL");
            this.mDetailActivityFragment.cancelActivity();
        } else if (item.getItemId() == R.id.menu_share) {
            AnalyticsMethods.trackEvent(this, "GA_ACTIVITY_DETAIL", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "MENU_ACTIVITY_SHARE");
            this.mDetailActivityFragment.share();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The activity pushes show the message as a banner. A new message refreshes the chat if it is
     * open and otherwise shows the banner. Any other type is ignored.
     */
    public void receivedPushNotification(String msg, int pushType) {
        // Twelve activity push types all show msg as an INFO banner, and ActivityNewMessage takes
        // its own path.
        switch (pushType) {
            case YWPEnums.PushIdentifiers.ActivityInvitation:
            case YWPEnums.PushIdentifiers.ActivityPlayerJoined:
            case YWPEnums.PushIdentifiers.ActivityPlayerAbandoned:
            case YWPEnums.PushIdentifiers.ActivityComplete:
            case YWPEnums.PushIdentifiers.ActivityConfirmed:
            case YWPEnums.PushIdentifiers.ActivityCancelled:
            case YWPEnums.PushIdentifiers.ActivityRemembering:
            case YWPEnums.PushIdentifiers.ActivityBooked:
            case YWPEnums.PushIdentifiers.ActivityPlayerDeleted:
            case YWPEnums.PushIdentifiers.ActivityOneMissing:
            case YWPEnums.PushIdentifiers.ActivityHasEmptyPlaces:
            case YWPEnums.PushIdentifiers.ActivityUnconfirmed:
                Crouton.makeText(this, msg, Style.INFO).show();
                return;
            case YWPEnums.PushIdentifiers.ActivityNewMessage:
                // With the chat open, the message goes into the refreshed chat and no banner is
                // shown.
                if (this.mDetailActivityFragment != null && this.mDetailActivityFragment.isChatOpen()) {
                    this.mDetailActivityFragment.refreshChat();
                    return;
                } else {
                    Crouton.makeText(this, msg, Style.INFO).show();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Takes a String, so calls with a String come here and set the support action bar title.
     */
    public void setTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * This setter and the four below it call supportInvalidateOptionsMenu only on a real change,
     * so repeated calls with the same value do not rebuild the menu.
     */
    public void isMember(boolean isMember) {
        if (this.mIsMember != isMember) {
            this.mIsMember = isMember;
            supportInvalidateOptionsMenu();
        }
    }

    public void isAdmin(boolean isAdmin) {
        if (this.mIsAdmin != isAdmin) {
            this.mIsAdmin = isAdmin;
            supportInvalidateOptionsMenu();
        }
    }

    public boolean getIsAdmin() {
        return this.mIsAdmin;
    }

    public void isPlayed(boolean isPlayed) {
        if (this.mIsPlayed != isPlayed) {
            this.mIsPlayed = isPlayed;
            supportInvalidateOptionsMenu();
        }
    }

    public void isComplete(boolean isComplete) {
        if (this.mIsComplete != isComplete) {
            this.mIsComplete = isComplete;
            supportInvalidateOptionsMenu();
        }
    }

    public void isCancelled(boolean isCancelled) {
        if (this.mIsCancelled != isCancelled) {
            this.mIsCancelled = isCancelled;
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Returns 0 when the launching intent had no activity id.
     */
    public int getActivityId() {
        return this.mIdActivity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen each time it comes to the foreground, including returns from the players
        // screen.
        AnalyticsMethods.trackScreen(this, "GA_ACTIVITY_DETAIL");
    }
}

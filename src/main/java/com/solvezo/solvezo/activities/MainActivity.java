/*
 * Builds the drawer shell shown after login. An ActionBarDrawerToggle ties the DrawerLayout to the
 * home button, a LeftMenuFragment fills the drawer, and loadMainFragment swaps the chosen section
 * into content_view while recording its enum value and title. Those two values are saved in
 * onSaveInstanceState and read back in onCreate, so the title and the menu's marked row survive
 * recreation; the FragmentManager restores the section fragment itself. Only on a first creation
 * does onCreate also handle the intentTo extra and URL intents and register the push channel;
 * onNewIntent repeats the intent handling for later intents. Unread counts are refreshed only
 * between onResume and onPause.
 */
package com.solvezo.solvezo.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;

import com.solvezo.solvezo.BuildConfig;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.YWPApplication;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.ActivitiesListFragment;
import com.solvezo.solvezo.fragments.DiscoverActivitiesFragment;
import com.solvezo.solvezo.fragments.FacilitiesFragment;
import com.solvezo.solvezo.fragments.LeftMenuFragment;
import com.solvezo.solvezo.fragments.MessagesConversationsFragment;
import com.solvezo.solvezo.fragments.PlayersListFragment;
import com.solvezo.solvezo.fragments.ProfileActivityFragment;
import com.solvezo.solvezo.fragments.SCityLandingFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.PushNotificationsLogic;
import com.solvezo.solvezo.utils.ActivityUtils;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.utils.UrlIntentFilterUtils;
import com.urbanairship.UAirship;

/**
 * Main screen after login. The left menu lives in a navigation drawer opened by the action bar
 * home button, and the section chosen there fills content_view.
 */
public class MainActivity extends BaseActionBarActivity {

    /**
     * Sections shown in content_view.
     */
    public enum MainFragment {
        /**
         * The enum is saved through putSerializable, and Java serializes enum constants by name,
         * so renaming a constant stops a saved section from being restored.
         */
        CityActivities,
        CityFacilities,
        Activities,
        Players,
        Profile,
        MyActivities,
        Messages
    }

    // intentTo values sent by PushReceiver
    public static final String EXTRA_INTENT_TO = "intentTo";
    /**
     * Read only when intentTo asks for a profile. A missing extra gives 0.
     */
    public static final String EXTRA_ID_USER = "idUser";
    /**
     * These are the intentTo codes. The default of 0, used when the extra is absent, matches no
     * case and does nothing.
     */
    private static final int INTENT_TO_ACTIVITIES = 1;
    private static final int INTENT_TO_INVITATIONS = 2;
    private static final int INTENT_TO_PROFILE = 3;

    private DrawerLayout mDrawerLayout;
    private View mMenuView;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Created anew in every onCreate and kept, so later calls can mark the current row and scroll
     * the menu.
     */
    private LeftMenuFragment mMenuFragment;

    private static final String STATE_MAIN_FRAGMENT = "mainFragment";
    private static final String STATE_TITLE = "mainTitle";
    /**
     * Activities also falls to the default branch of loadMainFragment's switch, which shows
     * DiscoverActivitiesFragment.
     */
    private MainFragment mMainFragment = MainFragment.Activities;
    /**
     * A string resource id, saved as an int. It stays 0 until a section is loaded or restored.
     */
    private int mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuView = findViewById(R.id.left_menu_container);
        // The toggle subclass forwards both drawer events to onMenuShown, which moves the action
        // bar items and visibility hints between the menu and the section.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                onMenuShown(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                onMenuShown(false);
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Together with the toggle, these settings make the home button the drawer switch that
        // onOptionsItemSelected reacts to.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // replace, not add, so fragments restored by the system are not shown twice
        mMenuFragment = new LeftMenuFragment();
        // The menu's action bar items show only while the drawer is open.
        mMenuFragment.setMenuVisibility(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_container, mMenuFragment).commit();
        // A first launch loads the default section. After recreation, only the section value, the
        // title and the menu's marked row are taken from the saved state.
        if (savedInstanceState == null) {
            loadMainFragment(MainFragment.Activities);
        } else {
            mMainFragment = (MainFragment) savedInstanceState.getSerializable(STATE_MAIN_FRAGMENT);
            mTitle = savedInstanceState.getInt(STATE_TITLE);
            setTitle(mTitle);
            mMenuFragment.onChangedMainFragment(mMainFragment);
        }

        // Skipped on recreation, so a rotation does not replay the launching intent or register
        // the device a second time.
        if (savedInstanceState == null) {
            if (BuildConfig.SPORT_CITY) {
                // Only builds with the SPORT_CITY flag show the landing screen over the default
                // section.
                SCityLandingFragment.showLanding(this);
            }
            checkIntentTo(getIntent());
            UrlIntentFilterUtils.checkOnCreate(this, getIntent());
            // The install's push channel gets the logged-in player's pushes; the menu's exit unregisters it.
            PreferenceUtils.saveAPID(this, UAirship.shared().getPushManager().getChannelId());
            // Sent with the current session and the channel id saved just above, so the save has
            // to come before this call.
            PushNotificationsLogic.getInstance().asyncRegisterDevice(SessionManager.getSession(this),
                    PreferenceUtils.getAPID(this), Build.MODEL, false, true, null,
                    YWPServicesConstants.SERVICE_REGISTER_DEVICE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two values, and not the fragment, are what onCreate needs to restore the title and
        // the menu row.
        outState.putSerializable(STATE_MAIN_FRAGMENT, mMainFragment);
        outState.putInt(STATE_TITLE, mTitle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With setIntent, later getIntent calls return this newest intent instead of the one that
        // started the screen.
        setIntent(intent);
        checkIntentTo(intent);
        UrlIntentFilterUtils.checkOnNewIntent(this, intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing here, after onCreate, lets the drawer indicator match the open or closed state
        // that DrawerLayout restored.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle is told about configuration changes so that its indicator follows the new
        // configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unread counts are polled only while this screen is in front.
        YWPApplication.getNotificationsManager(this).startRefreshingCounts();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so the refresh stops whenever another screen covers this one.
        YWPApplication.getNotificationsManager(this).stopRefreshingCounts();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens and closes the menu; every other item goes on to the fragments.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu. Only when the menu is already closed does Back leave the
        // screen.
        if (mDrawerLayout.isDrawerOpen(mMenuView)) {
            mDrawerLayout.closeDrawer(mMenuView);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the section in content_view, marks its menu row and closes the menu.
     */
    public void loadMainFragment(MainFragment mainFragment) {
        Fragment fragment;
        // Sections that take no arguments still receive this empty bundle.
        Bundle args = new Bundle();
        int title;
        switch (mainFragment) {
            case CityActivities:
                fragment = new ActivitiesListFragment();
                args.putInt(ActivitiesListFragment.EXTRA_LIST_TYPE, ActivitiesListFragment.TYPE_SPORT_CITY_ACTIVITIES);
                // The filter query for the city list is built from the sport city group id set in
                // the build.
                args.putString(ActivitiesListFragment.EXTRA_FILTERS,
                        ActivityUtils.queryParametersForSportCity(BuildConfig.SPORT_CITY_GROUP_ID));
                title = R.string.sidemenu_events;
                break;
            case CityFacilities:
                fragment = new FacilitiesFragment();
                title = R.string.sidemenu_facilities;
                break;
            case Players:
                // Without club or group ids the list is not filtered.
                fragment = new PlayersListFragment();
                title = R.string.sidemenu_players;
                break;
            case Profile:
                fragment = new ProfileActivityFragment();
                // The Profile section always shows the logged-in player, whose id is read from the
                // stored preferences.
                args.putInt(ProfileActivityFragment.EXTRA_ID_PLAYER, PreferenceUtils.getIdPlayer(this));
                title = R.string.perfil;
                break;
            case MyActivities:
                fragment = new ActivitiesListFragment();
                args.putInt(ActivitiesListFragment.EXTRA_LIST_TYPE, ActivitiesListFragment.TYPE_MY_ACTIVITIES);
                args.putString(ActivitiesListFragment.EXTRA_FILTERS, ActivityUtils.queryParametersForMyActivities());
                title = R.string.sidemenu_my_activities;
                break;
            case Messages:
                fragment = new MessagesConversationsFragment();
                title = R.string.messages;
                break;
            default:
                fragment = new DiscoverActivitiesFragment();
                title = R.string.sidemenu_activities;
                break;
        }
        fragment.setArguments(args);
        setTitle(title);
        // Recorded before the commit, so onSaveInstanceState keeps the chosen section even when
        // this commit falls after the state was saved.
        mMainFragment = mainFragment;
        mTitle = title;
        // Pushes and links can ask for a section after the state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_view, fragment).commitAllowingStateLoss();

        mMenuFragment.onChangedMainFragment(mainFragment);
        // closeDrawer is also called when the drawer is already closed, as happens when a push or
        // link picks the section.
        mDrawerLayout.closeDrawer(mMenuView);
    }

    public void showMessages() {
        loadMainFragment(MainFragment.Messages);
    }

    public void showMenuOnCommunity() {
        mDrawerLayout.openDrawer(mMenuView);
        // The drawer opens first, and then the menu scrolls inside it.
        mMenuFragment.scrollToYwpZone();
    }

    /**
     * The unread counts changed: the menu's action bar badges are rebuilt.
     */
    public void onNotificationsUpdated() {
        // Invalidating the options menu makes it be built again for the activity and its
        // menu-visible fragments, and that rebuild redraws the badges.
        supportInvalidateOptionsMenu();
    }

    /**
     * A push arrived while this screen is in front: the unread counts are fetched at once.
     */
    public void receivedNotification(String alert, int idNotification) {
        YWPApplication.getNotificationsManager(this).startRefreshingCounts();
    }

    /**
     * The open menu takes over the action bar items and the visible hint of the section below it,
     * and hands them back when it closes.
     */
    private void onMenuShown(boolean shown) {
        // Menu visibility decides whose action bar items appear, and the user-visible hint is
        // handed over in the same way. The content fragment can be null before the first section
        // commit has run.
        mMenuFragment.setMenuVisibility(shown);
        mMenuFragment.setUserVisibleHint(shown);
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.content_view);
        if (content != null) {
            content.setMenuVisibility(!shown);
            content.setUserVisibleHint(!shown);
        }
    }

    private void checkIntentTo(Intent intent) {
        // A missing or unknown intentTo value matches no case and does nothing.
        switch (intent.getIntExtra(EXTRA_INTENT_TO, 0)) {
            case INTENT_TO_ACTIVITIES:
                loadMainFragment(MainFragment.Activities);
                break;
            case INTENT_TO_INVITATIONS:
                Intent invitations = new Intent(this, MyFriendsActivity.class);
                // Invitations open on top in MyFriendsActivity, with a boolean extra, rather than
                // as a section here.
                invitations.putExtra("goToInvitations", true);
                startActivity(invitations);
                break;
            case INTENT_TO_PROFILE:
                int idUser = intent.getIntExtra(EXTRA_ID_USER, 0);
                // Trace: a push naming the logged-in player's own id opens the Profile section.
                // Any other id opens a separate ProfileActivity, and that includes the 0 from a
                // missing extra unless the stored id is also 0.
                if (idUser == PreferenceUtils.getIdPlayer(this)) {
                    loadMainFragment(MainFragment.Profile);
                } else {
                    Intent profile = new Intent(this, ProfileActivity.class);
                    profile.putExtra(ProfileActivity.EXTRA_ID_PLAYER, idUser);
                    startActivity(profile);
                }
                break;
        }
    }
}

/*
 * Shows a player's friends in swipeable tabs, taking the player id and an optional
 * jump-to-invitations flag from the launching intent. onCreate first works out whether the list is
 * the user's own. configureActionBar then reads that flag to decide which tabs are built, and the
 * menu callbacks read it to decide whether the search button is shown. Picking the search button
 * opens SearchFriendsActivity.
 */
package com.solvezo.solvezo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.TabSwipeActivity;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.fragments.InvitationsFriendsFragment;
import com.solvezo.solvezo.fragments.MyFriendsFragment;
import com.solvezo.solvezo.utils.PreferenceUtils;

public class MyFriendsActivity extends TabSwipeActivity {

	private ActionBar mActionBar;

	private Boolean isYourSelf;
	private int idPlayer;
	private boolean mGoToUInvitations;
	private MenuItem mSearchViewMenuItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intentDetail = getIntent();
		idPlayer = intentDetail.getIntExtra("idPlayer", 0);
		mGoToUInvitations = intentDetail.getBooleanExtra("goToInvitations",
				false);
		// An id of 0 means the extra was absent, so a launch without idPlayer is treated as the
		// user's own list, the same as an id equal to the stored one.
		isYourSelf = (idPlayer == 0 || idPlayer == PreferenceUtils
				.getIdPlayer(getApplicationContext()));
		// Must run after idPlayer and isYourSelf are assigned, because the tab setup reads both.
		configureActionBar();

	}

	@Override
	protected void onTabChange() {
		if (mSearchViewMenuItem != null) {
			MenuItemCompat.collapseActionView(mSearchViewMenuItem);
		}
		// Invalidating makes onPrepareOptionsMenu run again, so the search button's visibility is
		// recomputed after each tab change.
		supportInvalidateOptionsMenu();
	}

	private void configureActionBar() {
		mActionBar = getSupportActionBar();
		mActionBar.setTitle(getString(R.string.friends));
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setHomeButtonEnabled(true);
		Bundle bundle = new Bundle();
		bundle.putInt("idPlayer", idPlayer);
		addTab(R.string.friends, MyFriendsFragment.class, bundle);

		// Only the user's own list gets the invitations tab; for another player the tab strip is
		// hidden, leaving only the friends page.
		if (isYourSelf) {
			addTab(R.string.invitations, InvitationsFriendsFragment.class, null);
		} else {
			this.hideTabs();
		}

		// Page index 1 is the invitations tab added above.
		if (mGoToUInvitations)
			swipeToPage(1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_friends, menu);
		// Of the two search items in the inflated menu, only the button is shown here, and
		// onPrepareOptionsMenu hides it again when the list belongs to another player.
		menu.findItem(R.id.menu_search).setVisible(false);
		menu.findItem(R.id.button_search).setVisible(true);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.button_search).setVisible(this.isYourSelf);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.button_search) {

			AnalyticsMethods.trackEvent(MyFriendsActivity.this,
					"GA_PLAYER_FRIENDS",
					"UI_ACTION_BUTTON",
					"ACTION_BUTTON_PRESS",
					"BUTTON_FRIEND_SEARCH");
			Intent iSearchFriends = new Intent(getApplicationContext(),
					SearchFriendsActivity.class);
			startActivity(iSearchFriends);

		}

		// Both handled items still pass through to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsMethods.trackScreen(this, "GA_PLAYER_FRIENDS");
	}

}

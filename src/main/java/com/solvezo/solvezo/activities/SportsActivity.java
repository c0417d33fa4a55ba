/*
 * Hosts the sport selection fragment under an action bar with a title and up navigation, and
 * closes when home is pressed.
 */
package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.fragments.SelectMySportsFragment;

public class SportsActivity extends BaseActionBarActivity
{
	private SelectMySportsFragment mSportsListFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sports);
		
		getSupportActionBar().setTitle(getString(R.string.profile_sport_title));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		// A fragment restored with the activity is reused; otherwise a new one is added.
		mSportsListFragment = (SelectMySportsFragment) getSupportFragmentManager().findFragmentById(R.id.content_view);
		if (mSportsListFragment == null) {
			mSportsListFragment = new SelectMySportsFragment();
			
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(
					R.id.content_view, mSportsListFragment).commit();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		
		// Returning true for every item means no menu selection is passed on to the fragment's
		// onOptionsItemSelected.
		return true;
	}
	
}

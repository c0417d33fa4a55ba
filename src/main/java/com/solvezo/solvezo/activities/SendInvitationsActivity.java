/*
 * Presents three invitation tabs (friends, contacts and ABC) and keeps the action bar in step with
 * the current tab. Each tab change collapses the search box and invalidates the menu, so
 * onPrepareOptionsMenu hides search on the ABC tab and shows it elsewhere. Typed text goes to the
 * current list fragment's name search. The OK item logs an analytics event and calls ok() on the
 * current fragment. The home button ends the activity with RESULT_CANCELED.
 */
package com.solvezo.solvezo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.TabSwipeActivity;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.fragments.AbcInviteFragment;
import com.solvezo.solvezo.fragments.ContactsInviteFragment;
import com.solvezo.solvezo.fragments.PlayersInviteFragment;
import com.solvezo.solvezo.fragments.base.SearchableListFragment;
import com.solvezo.solvezo.fragments.base.ValidableInterface;
import com.solvezo.solvezo.utils.ViewUtils;

public class SendInvitationsActivity extends TabSwipeActivity {

    private ActionBar mActionBar;
    private int mIdActivity;
    private MenuItem mSearchViewMenuItem;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when no idActivity extra is passed; exposed through getIdActivity.
        mIdActivity = getIntent().getIntExtra("idActivity", 0);

        configureActionBar();
        
    }

    @Override
    protected void onTabChange()
    {
    	// Null until onCreateOptionsMenu has run, hence the check before collapsing.
    	if(mSearchViewMenuItem != null)
    		MenuItemCompat.collapseActionView(mSearchViewMenuItem);
    	// Makes onPrepareOptionsMenu re-run for the newly shown tab.
    	supportInvalidateOptionsMenu();
    }
    
    private void configureActionBar()
    {
    	mActionBar = getSupportActionBar();
    	mActionBar.setTitle(getString(R.string.invite));
        mActionBar.setDisplayHomeAsUpEnabled(true);
        
        // The call order sets tab positions, with friends first and ABC last.
        addTab(R.string.friends, PlayersInviteFragment.class, null);
        addTab(R.string.contacts, ContactsInviteFragment.class, null);
        addTab(R.string.abc, AbcInviteFragment.class, null);    
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_invite, menu);

        mSearchViewMenuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(mSearchViewMenuItem);
        ViewUtils.customizeActionbarSearchView(this, searchView, R.string.search_by_name);

        // searches the current list by name while typing
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
            	// A successful cast means the ABC tab is current and the text is dropped. Any
            	// other fragment throws into the catch, which requires a SearchableListFragment. A
            	// null fragment passes the cast and is dropped too.
            	try
            	{
            		// the ABC tab has no name search
            		AbcInviteFragment fragment = (AbcInviteFragment)getCurrentFragment();
            	}
            	catch(ClassCastException e)
            	{
            		((SearchableListFragment)getCurrentFragment()).searchByName(newText);
            	}
                // Returning true reports each change as handled here.
                return true;
            }
        });

        return true;
    }
    
     @Override
     public boolean onPrepareOptionsMenu(Menu menu)
     {
    	 // Only search visibility is toggled here; the OK item keeps whatever visibility the
    	 // menu_invite resource gives it.
    	 try
     	 {
     		AbcInviteFragment fragment = (AbcInviteFragment) this.getCurrentFragment();
     		menu.findItem(R.id.menu_search).setVisible(false);
     	 }
     	 catch(ClassCastException e)
     	 {
     		menu.findItem(R.id.menu_search).setVisible(true);
     	 }
	     return super.onPrepareOptionsMenu(menu);
     }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The current fragment must implement ValidableInterface; the analytics event is sent
        // before ok() runs.
        if (item.getItemId() == R.id.menu_ok) {
        	
        	AnalyticsMethods.trackEvent(this, "GA_ACTIVITY_INVITE", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_SEND_INVITATIONS");
        	
            ((ValidableInterface)getCurrentFragment()).ok();
        } else if (item.getItemId() == android.R.id.home) {
            // Up navigation cancels and hands back the launching intent.
            Intent i = getIntent();
            setResult(RESULT_CANCELED, i);
            finish();
        }
        // All items are reported as handled, whether matched or not.
        return true;
    }

    public int getIdActivity() {
        return mIdActivity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsMethods.trackScreen(this, "GA_ACTIVITY_INVITE");
    }

}

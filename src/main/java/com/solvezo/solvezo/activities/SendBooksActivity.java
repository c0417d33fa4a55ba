/*
 * Presents three tabs (friends, contacts and ABC) under the book_friends_title heading and keeps
 * the action bar in step with the current tab. Each tab change collapses the search box and
 * invalidates the menu, so onPrepareOptionsMenu shows search on the list tabs and the OK button
 * only on the ABC tab. Typed text goes to the current list fragment's name search. OK logs an
 * analytics event and calls ok() on the current fragment. The home button ends the activity with
 * RESULT_CANCELED.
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
import com.solvezo.solvezo.fragments.AbcBookFragment;
import com.solvezo.solvezo.fragments.ContactsBookFragment;
import com.solvezo.solvezo.fragments.PlayersBookFragment;
import com.solvezo.solvezo.fragments.base.SearchableListFragment;
import com.solvezo.solvezo.fragments.base.ValidableInterface;
import com.solvezo.solvezo.utils.ViewUtils;

public class SendBooksActivity extends TabSwipeActivity {

    private ActionBar mActionBar;
    private int mIdActivity;
    private MenuItem mSearchViewMenuItem;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the launcher passes no idActivity; read back through getIdActivity.
        mIdActivity = getIntent().getIntExtra("idActivity", 0);

        configureActionBar();
        
    }

    @Override
    protected void onTabChange()
    {
    	// The item is only set once onCreateOptionsMenu has run, so an early tab change can find
    	// it null.
    	if(mSearchViewMenuItem != null)
    		MenuItemCompat.collapseActionView(mSearchViewMenuItem);
    	// Triggers onPrepareOptionsMenu, which sets item visibility for the new tab.
    	supportInvalidateOptionsMenu();
    }
    
    private void configureActionBar()
    {
    	mActionBar = getSupportActionBar();
    	mActionBar.setTitle(getString(R.string.book_friends_title));
        mActionBar.setDisplayHomeAsUpEnabled(true);
        
        // The call order fixes tab positions, with friends first and ABC last.
        addTab(R.string.friends, PlayersBookFragment.class, null);
        addTab(R.string.contacts, ContactsBookFragment.class, null);
        addTab(R.string.abc, AbcBookFragment.class, null);    
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_book, menu);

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
            	// A successful cast means the ABC tab is showing, and the text is ignored. Any
            	// other fragment throws, and the catch runs the name search, which needs a
            	// SearchableListFragment. A null fragment passes the cast and is also ignored.
            	try
            	{
            		// the ABC tab has no name search
            		AbcBookFragment fragment = (AbcBookFragment)getCurrentFragment();
            	}
            	catch(ClassCastException e)
            	{
            		((SearchableListFragment)getCurrentFragment()).searchByName(newText);
            	}
                // Returning true marks each text change as handled by this listener.
                return true;
            }
        });

        return true;
    }
    
     @Override
     public boolean onPrepareOptionsMenu(Menu menu)
     {
    	 // The cast serves as a type test: success means the ABC tab, which gets OK in place of
    	 // search.
    	 try
     	 {
     		AbcBookFragment fragment = (AbcBookFragment) this.getCurrentFragment();
     		menu.findItem(R.id.menu_search).setVisible(false);
    		menu.findItem(R.id.menu_ok).setVisible(true);
     	 }
     	 catch(ClassCastException e)
     	 {
     		menu.findItem(R.id.menu_search).setVisible(true);
    		menu.findItem(R.id.menu_ok).setVisible(false);
     	 }
	     return super.onPrepareOptionsMenu(menu);
     }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_ok) {
        	
        	// OK is made visible only on the ABC tab, and the current fragment must implement
        	// ValidableInterface for the cast below.
        	AnalyticsMethods.trackEvent(this, "GA_ACTIVITY_TO_BOOK", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_SEND_TO_BOOK");
        	
            ((ValidableInterface)getCurrentFragment()).ok();
        } else if (item.getItemId() == android.R.id.home) {
            // Up navigation cancels, returning the launching intent as the result data.
            Intent i = getIntent();
            setResult(RESULT_CANCELED, i);
            finish();
        }
        // Every item, matched or not, is reported as handled.
        return true;
    }

    public int getIdActivity() {
        return mIdActivity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsMethods.trackScreen(this, "GA_ACTIVITY_TO_BOOK");
    }

}

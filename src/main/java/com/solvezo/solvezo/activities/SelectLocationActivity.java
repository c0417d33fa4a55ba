/*
 * Shows a single-tab picker for choosing a location, either from a club list or on a map,
 * depending on the locationType extra. onCreate first copies the launch extras into fields and
 * then builds the action bar and its one tab. The search box in the menu passes queries to
 * whichever fragment is current, which must implement SearchableInterface. On a tab change the
 * menu is rebuilt, and moveToMyPosition is called when the current fragment is a
 * SelectMapLocationFragment. Leaving through the home button returns RESULT_CANCELED with the
 * launching intent.
 */
package com.solvezo.solvezo.activities;

import android.content.Context;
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
import com.solvezo.solvezo.fragments.SelectClubLocationFragment;
import com.solvezo.solvezo.fragments.SelectMapLocationFragment;
import com.solvezo.solvezo.fragments.base.SearchableInterface;
import com.solvezo.solvezo.utils.ViewUtils;
import com.solvezo.solvezo.views.OnDebouncedQueryTextListener;

public class SelectLocationActivity extends TabSwipeActivity {

	private Context mContext;
    private ActionBar mActionBar;
    private boolean mClubNeed;
    private int mIdSport;
    private int mLocationType;

    /**
     * Boxed copies of the lat and lng extras; getDoubleExtra falls back to 0 for a missing extra,
     * so these are never null after onCreate.
     */
    private Double mLocationLat;
    private Double mLocationLng;

    private MenuItem mSearchViewMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();

        mClubNeed = i.getBooleanExtra("clubNeed", false);
        mIdSport = i.getIntExtra("idSport", 0);
        // Selects the tab that configureActionBar adds: 0 gives the club list and 1 gives the map;
        // a missing extra reads as 0.
        mLocationType= i.getIntExtra("locationType", 0);

        mLocationLat = i.getDoubleExtra("lat", 0);
        mLocationLng = i.getDoubleExtra("lng", 0);

        // Must run after the extras are read, because the tab choice depends on mLocationType.
        configureActionBar();
        
        mContext = this;
        
    }
    
    @Override
    protected void onTabChange()
    {
    	// Rebuilds the options menu for the tab now showing.
    	supportInvalidateOptionsMenu();
    	   	
    	try
    	{   	
    		// If the current fragment is not a SelectMapLocationFragment, the cast throws and the
    		// catch below ends the method; a null fragment passes the cast and is skipped by the
    		// null check.
    		SelectMapLocationFragment fragment = (SelectMapLocationFragment) this.getCurrentFragment();
        	if(fragment!=null)
        	{
        		fragment.moveToMyPosition();
        	}
    	}
    	catch(ClassCastException e)
    	{
    		
    	}
    	
    }

    private void configureActionBar()
    {
    	mActionBar = getSupportActionBar();
    	mActionBar.setTitle(getString(R.string.createmap));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        hideTabs();
        
        // At most one tab is added; any mLocationType other than 0 or 1 adds none.
        switch (mLocationType)
        {
        	case 0:
        		this.addTab(R.string.select_ubication_club, SelectClubLocationFragment.class, null);
        	break;
        	case 1:
        		this.addTab(R.string.select_ubication_map, SelectMapLocationFragment.class, null);
        	break;
        }
             
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_location, menu);

        mSearchViewMenuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(mSearchViewMenuItem);
        ViewUtils.customizeActionbarSearchView(this, searchView, R.string.search_by_name);

        // forwards submitted and debounced typed queries to the current fragment
        searchView.setOnQueryTextListener(new OnDebouncedQueryTextListener(300)
        {
			// Submit forwards the whole query at once, while typed text reaches searchByName only
			// after the debounce; both casts need the current fragment to implement
			// SearchableInterface.
			@Override
			public boolean onQueryTextSubmit(String query)
			{
				((SearchableInterface)getCurrentFragment()).searchByNameSubmit(query);
				
				// Returning false lets the SearchView also run its own default submit handling.
				return false;
			}

			@Override
			public void onDebouncedQueryTextChange(String query)
			{
				((SearchableInterface)getCurrentFragment()).searchByName(query);				
			}
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation cancels, returning the launching intent unchanged as the result data.
        if (item.getItemId() == android.R.id.home) {
            Intent i = getIntent();
            setResult(RESULT_CANCELED, i);
            finish();
        }

        // Every item is reported as handled, including items not matched above.
        return true;
    }

    public boolean ismClubNeed() {
        return mClubNeed;
    }

    public void setmClubNeed(boolean mClubNeed) {
        this.mClubNeed = mClubNeed;
    }

    public int getIdSport() {
        return mIdSport;
    }

    public void setIdSport(int mIdSport) {
        this.mIdSport = mIdSport;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on first creation.
        AnalyticsMethods.trackScreen(this, "GA_CREATE_ACTIVITY_UBICATION");
    }

    public Double getLocationLat() {
        return mLocationLat;
    }

    public Double getLocationLng() {
        return mLocationLng;
    }
}

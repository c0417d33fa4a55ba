/*
 * Shows a searchable list of clubs. onCreate adds or reuses a ClubsListFragment in the content
 * view. onCreateOptionsMenu styles the action bar SearchView, opens it at once, and forwards text
 * changes from a listener built with 300L to the fragment's searchByName. Text changes therefore
 * reach the fragment only through that listener, and pressing submit does nothing extra. Up closes
 * the screen.
 */
package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarActivity;
import com.solvezo.solvezo.fragments.ClubsListFragment;
import com.solvezo.solvezo.utils.ViewUtils;
import com.solvezo.solvezo.views.OnDebouncedQueryTextListener;

public class ClubsActivity extends BaseActionBarActivity {
    private ClubsListFragment mClubsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clubs);
        getSupportActionBar().setTitle(getString(R.string.groups_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Reuses the fragment restored after recreation so the search callback reaches the
        // fragment that is on screen.
        this.mClubsFragment = (ClubsListFragment) getSupportFragmentManager().findFragmentById(R.id.content_view);
        if (this.mClubsFragment == null) {
            this.mClubsFragment = new ClubsListFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content_view, this.mClubsFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clubs, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        ViewUtils.customizeActionbarSearchView(this, searchView, R.string.search_by_name);
        // OnDebouncedQueryTextListener is given 300L, and only its onDebouncedQueryTextChange
        // sends text on to the fragment.
        searchView.setOnQueryTextListener(new OnDebouncedQueryTextListener(300L) {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView run its default submit action; the search
                // itself is driven only by text changes.
                return false;
            }

            @Override
            public void onDebouncedQueryTextChange(String newText) {
                ClubsActivity.this.mClubsFragment.searchByName(newText);
            }
        });
        // Expands the search field as soon as the menu is built, so typing can start without
        // tapping the icon.
        MenuItemCompat.expandActionView(searchItem);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so the superclass handler is never called.
        return true;
    }
}

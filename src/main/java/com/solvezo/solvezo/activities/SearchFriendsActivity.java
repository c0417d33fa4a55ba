/*
 * Shows a two-tab friend search screen with players and contacts tabs, and one action-bar search
 * box for both. Text changes are debounced and sent to the current tab's fragment, which must be a
 * SearchableListFragment. Switching tabs collapses the search box and rebuilds the menu. A screen
 * view is tracked on every resume.
 */
package com.solvezo.solvezo.activities;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.TabSwipeActivity;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.fragments.ContactsFriendsFragment;
import com.solvezo.solvezo.fragments.SearchFriendsFragment;
import com.solvezo.solvezo.fragments.base.SearchableListFragment;
import com.solvezo.solvezo.utils.ViewUtils;
import com.solvezo.solvezo.views.OnDebouncedQueryTextListener;

public class SearchFriendsActivity extends TabSwipeActivity {

    private ActionBar mActionBar;
    private MenuItem mSearchViewMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureActionBar();

    }

    /**
     * Collapsing keeps a query typed for one tab from staying open over the other; the menu is
     * then rebuilt.
     */
    @Override
    protected void onTabChange() {

        // Collapsar el icono de búsqueda para que no moleste al usuario
        if (mSearchViewMenuItem != null)
            MenuItemCompat.collapseActionView(mSearchViewMenuItem);


        supportInvalidateOptionsMenu();

    }

    private void configureActionBar() {

        mActionBar = getSupportActionBar();
        mActionBar.setTitle(getString(R.string.add_friends_title));
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);

        // Tabs are added in order: players first, then contacts.
        addTab(R.string.players, SearchFriendsFragment.class, null);
        addTab(R.string.contacts, ContactsFriendsFragment.class, null);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Cargar el XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search_friends, menu);

        // Configurar el SearchView
        mSearchViewMenuItem = menu.findItem(R.id.menu_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(mSearchViewMenuItem);
        ViewUtils.customizeActionbarSearchView(this, searchView, R.string.search_by_name);
        // OnDebouncedQueryTextListener receives a delay value of 300, so only settled text reaches
        // onDebouncedQueryTextChange.
        searchView.setOnQueryTextListener(new OnDebouncedQueryTextListener(300L) {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling.
                return false;
            }

            @Override
            public void onDebouncedQueryTextChange(String s) {
                ((SearchableListFragment) getCurrentFragment()).searchByName(s);
            }

        });

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Si retrocedemos para salir finalizamos la Activity
        if (item.getItemId() == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen is tracked again.
        AnalyticsMethods.trackScreen(this, "GA_ACTIVITY_ADD_FRIEND");

    }
}

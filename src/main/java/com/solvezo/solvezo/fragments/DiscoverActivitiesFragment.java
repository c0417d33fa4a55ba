/*
 * Shows activities on a map and in a list inside a sliding-up panel, and loads both children with
 * the same filter query string and, when there is one, the same center and radius. Filters saved
 * in preferences are read when the view is built and applied after the first layout. Applying
 * filters persists them and starts a load. A null or all-category filter first asks for a device
 * location fix, which arrives in onLocationChanged; any other category loads without coordinates.
 * The search box geocodes typed text, map buttons recenter or search a zone, and map callouts open
 * an activity detail or a list.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.ActivitiesFiltersActivity;
import com.solvezo.solvezo.activities.ActivitiesListActivity;
import com.solvezo.solvezo.activities.ActivityDetailActivity;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPConstants;
import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.managers.LocationManager;
import com.solvezo.solvezo.sgen.model.dto.ActivityDTO;
import com.solvezo.solvezo.sgen.model.dto.FilterDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;
import com.solvezo.solvezo.utils.ActivityUtils;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.utils.ViewUtils;
import com.solvezo.solvezo.views.SlidingUpPanelLayout;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

public class DiscoverActivitiesFragment extends Fragment
        implements ActivitiesListFragment.ActivitiesListHeaderClickListener,
        ActivitiesMapFragment.ActivitiesMapButtonsListener, LocationManager.LocationListener, LocationManager.GeocodeListener {

    private SlidingUpPanelLayout mSlideUpPanel;
    private ActivitiesMapFragment mMapFragment;
    private ActivitiesListFragment mActivitiesFragment;

    /**
     * Starts true to match the expandPane call in setupView; the slide listener uses it so
     * onMapShown and onMapCovered fire only when the state really changes, not on repeated
     * collapse or expand callbacks.
     */
    private boolean mPanelExpanded = true;
    /**
     * Created lazily by refreshLocation or by a search submit, so it stays null until one of them
     * runs and onDestroyView must check it.
     */
    private LocationManager mLocationManager;

    /**
     * Radius sent with latitude and longitude to both children; it is reset to the default, copied
     * from the map's visible width, or taken from a clicked search zone.
     */
    private int mSearchRadius = YWPConstants.ACTIVITIES_MAP_DEFAULT_RADIUS;
    /**
     * Holds the resetRadius argument across the asynchronous fix so onLocationChanged can tell the
     * map whether to reset its zoom.
     */
    private boolean mResetZoom = false;
    private MenuItem mSearchItem = null;
    /**
     * Set by a location fix or a zone click but not by a geocoded search; it is passed to the
     * filters screen and is null until the first of those.
     */
    private Location mLastSearchCenter;

    private RelativeLayout mFiltersContainer;
    private TextView mCategoryFilterTV;
    private TextView mSportFilterTV;

    private Activity mCtx;
    private View mRoot;

    /**
     * Lets onActivityResult tell the filters screen's result apart from results it forwards to the
     * list fragment.
     */
    private static final int REQUEST_CODE_FILTERS = 100;

    /**
     * A null filter means no filter of that kind.
     */
    FilterDTO mCategoryFilter = null;
    SportDTO mSportFilter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCtx = getActivity();

        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mCtx = getActivity();
        AnalyticsMethods.trackScreen(getActivity(), "GA_DISCOVERACTIVITIES");

        mRoot = inflater.inflate(R.layout.fragment_discover_activities, container, false);

        // create child fragments
        mActivitiesFragment = new ActivitiesListFragment();
        mActivitiesFragment.setHeaderListener(this);

        Bundle args = new Bundle();
        // Auto-loading is off, so the list stays empty until this fragment calls its
        // loadActivities.
        args.putInt("extra_list_type", ActivitiesListFragment.TYPE_LOCATION_ACTIVITIES);
        args.putBoolean("extra_auto_load", false);
        mActivitiesFragment.setArguments(args);
        mActivitiesFragment.setParent(this);

        mMapFragment = new ActivitiesMapFragment();
        mMapFragment.setMapButtonsListener(this);

        // prepare fragment transaction for loading them
        getChildFragmentManager().beginTransaction()
                .replace(R.id.list_container_frame, mActivitiesFragment)
                .commit();
        // Two transactions commit the children into their own frames; the work that needs the
        // list's view is deferred to the layout listener below.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.map_container_frame, mMapFragment)
                .commit();

        setupView();

        // load last filters data from settings
        mCategoryFilter = PreferenceUtils.getDiscoverActivitiesCategory(mCtx);
        mSportFilter = PreferenceUtils.getDiscoverActivitiesSport(mCtx);

        // wait for layout setup before calling loads
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so it runs once; the older method name is the only
                // one available below Jelly Bean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // activate filters if found
                setFilters(mCategoryFilter, mSportFilter);
                mSlideUpPanel.setScrollableView(mActivitiesFragment.getListView(), (int) ViewUtils.convertDpToPixel(150, mCtx));
            }
        });

        return mRoot;
    }

    @Override
    public void onDestroyView() {
        // Stops any pending location updates so no fix is delivered after the view is gone.
        if (mLocationManager != null) {
            mLocationManager.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            // Tracks the screen again each time the fragment becomes visible to the user.
            AnalyticsMethods.trackScreen(getActivity(), "GA_DISCOVERACTIVITIES");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items the host already added, so only this fragment's menu is
        // shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_discover_activities, menu);

        MenuItem search = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView)MenuItemCompat.getActionView(search);
        ViewUtils.customizeActionbarSearchView(mCtx, searchView, R.string.activities_map_searchbar_placeholder);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                AnalyticsMethods.trackEvent(mCtx, "GA_DISCOVERACTIVITIES", "DISCOVERACTIVITIES_MAP_ACTIONS", "DISCOVERACTIVITIES_INPUT_LOCATION");

                // location manager is only created lazily by refreshLocation
                if (mLocationManager == null) {
                    mLocationManager = new LocationManager(mCtx);
                }
                // The geocoding result comes back through onAddressesResolved.
                mLocationManager.addressesForQuery(s, DiscoverActivitiesFragment.this);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves typing to the default handling; only a submit triggers
                // geocoding.
                return false;
            }
        });
        // Kept so a geocode result and openFilters can collapse the search view.
        mSearchItem = search;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true because the filters item is handled here; other items fall through to
        // the superclass.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.menu_filters:
                // go to filters
                openFilters();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onAddressesResolved(List<Address> results) {
        // Only the first address is used; a null or empty result shows an info message and loads
        // nothing.
        if (results != null && !results.isEmpty()) {
            Address firstResult = results.get(0);
            Location center = new Location("ywp");
            center.setLatitude(firstResult.getLatitude());
            center.setLongitude(firstResult.getLongitude());

            // The second argument resets the map zoom, as onLocationChanged passes mResetZoom in
            // the same place.
            mMapFragment.onLocationCentered(center, true);
            // The radius goes back to the default before loading, since the previous radius
            // belonged to another place.
            mSearchRadius = YWPConstants.ACTIVITIES_MAP_DEFAULT_RADIUS;
            loadActivities(center);

            // collapse search
            if (mSearchItem != null) {
                MenuItemCompat.collapseActionView(mSearchItem);
            }

        } else {
            Crouton.makeText(getActivity(), R.string.activities_map_searchbar_error, Style.INFO).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request, including a cancelled filters screen and the request from
        // openActivity, goes to the list fragment.
        if (requestCode == REQUEST_CODE_FILTERS && resultCode == Activity.RESULT_OK) {
            // get filters
            FilterDTO category = data.getParcelableExtra("extra_category");
            // With RESULT_OK the result intent is read directly; either extra may be null, which
            // clears that filter.
            SportDTO sport = data.getParcelableExtra("extra_sport");
            setFilters(category, sport);
        }
        else { // pass to list fragment if needed
            mActivitiesFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Persists the filters, refreshes the chips and expands the panel before loading. Example:
     * category null with sport set calls refreshLocation(true), resetting the radius and zoom; a
     * specific category calls loadActivities(null), so neither child gets coordinates.
     */
    private void setFilters(FilterDTO category, SportDTO sport) {

        mCategoryFilter = category;
        mSportFilter = sport;
        PreferenceUtils.saveDiscoverActivitiesCategory(mCtx, mCategoryFilter);
        PreferenceUtils.saveDiscoverActivitiesSport(mCtx, mSportFilter);

        setupFiltersView();
        // refresh layout
        mSlideUpPanel.expandPane();

        // request
        if (mCategoryFilter == null || mCategoryFilter.isCategoryAll()) {
            // location dependent
            refreshLocation(true);
        }
        else {
            loadActivities(null);
        }
    }

    private void setupView() {

        mFiltersContainer = (RelativeLayout)mRoot.findViewById(R.id.activities_filters_container);
        mCategoryFilterTV = (TextView)mRoot.findViewById(R.id.activities_filter_category);
        mSportFilterTV = (TextView)mRoot.findViewById(R.id.activities_filter_sport);

        View removeFiltersBtn = mRoot.findViewById(R.id.activities_filter_remove_btn);
        // Clearing both filters also saves nulls and, because the category is null, starts a
        // location-based reload.
        removeFiltersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFilters(null, null);
            }
        });

        mSlideUpPanel = (SlidingUpPanelLayout)mRoot.findViewById(R.id.sliding_layout);
        mSlideUpPanel.setDragView(mActivitiesFragment.getView());
        mSlideUpPanel.setEnableDragViewTouchEvents(true);
        // Collapsed panel height of 80dp, converted to pixels for the current density.
        mSlideUpPanel.setPanelHeight((int)ViewUtils.convertDpToPixel(80, mCtx));
        // Fully transparent, so the map behind the panel is never dimmed.
        mSlideUpPanel.setCoveredFadeColor(0x00000000);
        mSlideUpPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // calculate height

                int listHeight = (int)(ViewUtils.convertDpToPixel(150, mCtx) * (1 - slideOffset));
                int fullMapHeight = mMapFragment.getView().getHeight();
                int mapHeight = (int)(fullMapHeight * slideOffset) + listHeight;
                mMapFragment.onSlideHeightChanged(mapHeight);
            }

            @Override
            public void onPanelCollapsed(View panel) {
                mActivitiesFragment.onListCollapsed();
                // Only the first collapse after an expand tells the map it is shown.
                if (mPanelExpanded) {
                    mPanelExpanded = false;
                    mMapFragment.onMapShown();
                }
            }

            @Override
            public void onPanelExpanded(View panel) {
                mActivitiesFragment.onListExpanded();
                if (!mPanelExpanded) {
                    mPanelExpanded = true;
                    mMapFragment.onMapCovered();
                }
            }

            // Anchoring has no effect on the map or list.
            @Override
            public void onPanelAnchored(View panel) {

            }
        });

        // Starts expanded, matching the initial value of mPanelExpanded.
        mSlideUpPanel.expandPane();
    }

    /**
     * Builds the chip labels: an all-category gets no chip, while the all-sports and my-sports ids
     * get fixed strings and other sports use their name. When both labels are null the whole bar
     * is hidden.
     */
    private void setupFiltersView() {
        String categoryName = null;
        if (mCategoryFilter != null && !mCategoryFilter.isCategoryAll()) {
            categoryName = mCtx.getString(mCategoryFilter.localizedResourceTitle());
        }

        String sportName = null;
        if (mSportFilter != null) {
            if (mSportFilter.getId() == YWPConstants.ALL_SPORTS_ID) {
                sportName = mCtx.getString(R.string.filters_all_sports);
            } else if (mSportFilter.getId() == YWPConstants.MY_SPORTS_ID) {
                sportName = mCtx.getString(R.string.filters_my_sports);
            } else {
                sportName = mSportFilter.getName();
            }
        }

        if (categoryName == null && sportName == null) {
            mFiltersContainer.setVisibility(View.GONE);
        }
        else {
            mFiltersContainer.setVisibility(View.VISIBLE);

            if (categoryName != null) {
                mCategoryFilterTV.setText(categoryName);
                mCategoryFilterTV.setVisibility(View.VISIBLE);
            }
            else {
                mCategoryFilterTV.setVisibility(View.GONE);
            }

            if (sportName != null) {
                mSportFilterTV.setText(sportName);
                mSportFilterTV.setVisibility(View.VISIBLE);
            }
            else {
                mSportFilterTV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHeaderClicked() {
        // The header only collapses the panel; it does nothing when the panel is already
        // collapsed.
        if (mSlideUpPanel.isExpanded()) {
            mSlideUpPanel.collapsePane();
        }
    }

    /**
     * Chooses the radius and zoom mode, then starts one location fix. When checkServices fails,
     * the list shows a failure text and nothing is loaded.
     */
    void refreshLocation(boolean resetRadius) {

        if (mLocationManager == null) {
            mLocationManager = new LocationManager(mCtx);
        }

        if (resetRadius) {
            mSearchRadius = YWPConstants.ACTIVITIES_MAP_DEFAULT_RADIUS;
        }
        else { // keep the radius currently shown on the map
            // Locate-me keeps the width currently shown on the map as the search radius.
            mSearchRadius = mMapFragment.getRegionHorizontalDistance();
        }
        mResetZoom = resetRadius;

        if (mLocationManager.checkServices()) {
            mActivitiesFragment.showLoadingWithText(getString(R.string.activities_obtaining_location));
            mLocationManager.start(this);
        }
        else {
            mActivitiesFragment.showNoResultsWithText(getString(R.string.activities_location_failed));
        }
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        // Stopping after the load makes each refreshLocation call produce a single search.
        mLastSearchCenter = newLocation;
        mMapFragment.onLocationCentered(newLocation, mResetZoom);
        loadActivities(newLocation);
        mLocationManager.stop();
    }

    @Override
    public void onSearchZoneClicked(Location center, int radius) {
        AnalyticsMethods.trackEvent(mCtx, "GA_DISCOVERACTIVITIES", "DISCOVERACTIVITIES_MAP_ACTIONS", "DISCOVERACTIVITIES_CLICK_SEARCHZONE");

        mLastSearchCenter = center;
        mSearchRadius = radius;
        loadActivities(center);
    }

    @Override
    public void onLocateMeClicked() {
        // False keeps the current map radius and zoom.
        refreshLocation(false);
    }

    @Override
    public void onCalloutClicked(List<ActivityDTO> pointActivities) {
        AnalyticsMethods.trackEvent(mCtx, "GA_DISCOVERACTIVITIES", "OPEN_ACTIVITY", "DISCOVERACTIVITIES_CLICK_ACTIVITY_CALLOUT");

        // One activity opens its detail; several at one point open a list at the first one's
        // coordinates. get(0) needs at least one element.
        if (pointActivities.size() == 1) {
            openActivity(pointActivities.get(0));
        } else {
            ActivityDTO anchorActivity = pointActivities.get(0);
            openActivitesFromLocation(anchorActivity.getLocationLat(), anchorActivity.getLocationLong());
        }
    }

    private void openActivity(ActivityDTO activity) {
        // An activity with no free places is blocked only for players who have not joined it.
        if (activity.getPlayerJoinStatus() != YWPEnums.ActivityJoinStatus.Joined && activity.getCountAvailablePlaces() == 0) {
            // go nowhere
            Crouton.makeText(getActivity(),R.string.activities_full_activity_error, Style.INFO).show();
        }
        else {
            Intent i = new Intent(getActivity(), ActivityDetailActivity.class);
            i.putExtra("idActivity", activity.getId());
            // The result returns through onActivityResult, which forwards this request code to the
            // list fragment.
            startActivityForResult(i, YWPConstants.REQUEST_CODE_ACTIVITY_DETAIL);
        }
    }

    private void openActivitesFromLocation(Double latitude, Double longitude) {
        Intent i = new Intent(getActivity(), ActivitiesListActivity.class);
        Location pinLoc = new Location("center");
        pinLoc.setLatitude(latitude);
        pinLoc.setLongitude(longitude);
        i.putExtra("extra_location", pinLoc);
        // The same filter string as the map is passed, so the list shows the same filtering.
        i.putExtra("extra_filters",
                ActivityUtils.queryParametersForActivityFilters(mCategoryFilter, mSportFilter)
        );
        startActivity(i);
    }

    private void openFilters() {
        AnalyticsMethods.trackEvent(mCtx, "GA_DISCOVERACTIVITIES", "DISCOVERACTIVITIES_CLICK_FILTERS", "DISCOVERACTIVITIES_CLICK_FILTERS");

        // collapse search
        if (mSearchItem != null) {
            MenuItemCompat.collapseActionView(mSearchItem);
        }
        Intent i = new Intent(getActivity(), ActivitiesFiltersActivity.class);
        // Only non-null filters are added; the location extra may be null if no search has
        // happened yet.
        if (mCategoryFilter != null) {
            i.putExtra("extra_category", mCategoryFilter);
        }
        if (mSportFilter != null) {
            i.putExtra("extra_sport", mSportFilter);
        }
        i.putExtra("extra_location", mLastSearchCenter);
        i.putExtra("extra_distance", mSearchRadius);

        startActivityForResult(i, REQUEST_CODE_FILTERS);
    }

    /**
     * Both children get the same filter string. With a location they also get its coordinates and
     * mSearchRadius; with null they load by filters only.
     */
    private void loadActivities(Location location) {
        String filters = ActivityUtils.queryParametersForActivityFilters(mCategoryFilter, mSportFilter);
        if (location != null) {
            mMapFragment.loadActivities(filters, location.getLatitude(),
                        location.getLongitude(), mSearchRadius);
            mActivitiesFragment.loadActivities(filters, location.getLatitude(),
                        location.getLongitude(), mSearchRadius);
        }
        else {
            mMapFragment.loadActivities(filters);
            mActivitiesFragment.loadActivities(filters);
        }
    }
}

/*
 * Shows a paginated list of activities fetched from a remote service, and opens the detail,
 * profile, player list or create screens from its rows. onCreate reads the arguments through
 * loadParameters. onCreateView builds or reuses the adapter and list, applies any text queued
 * before the adapter existed, and starts the first load when autoload is on.
 * loadActivitiesExtended builds a request from the shared page, start date, location and filter
 * fields. Results come back through the NotifiedHttpRequest callbacks into
 * onLoadActivitiesExtended or onLoadActivitiesExtendedFailed, which merge pages into mActivities
 * and update the adapter. A scroll listener asks for the next page when the adapter's load-more
 * row comes into view.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.ActivityDetailActivity;
import com.solvezo.solvezo.activities.ActivityPlayersActivity;
import com.solvezo.solvezo.activities.CreateActivitySelectSportActivity;
import com.solvezo.solvezo.activities.ProfileActivity;
import com.solvezo.solvezo.adapters.ActivitiesListAdapter;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPConstants;
import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.logic.HttpOperation;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse;
import com.solvezo.solvezo.sgen.logic.utils.NotifiedHttpRequest;
import com.solvezo.solvezo.sgen.model.dto.ActivityDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivitiesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivitiesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.utils.DateUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives three kinds of events: clicks on parts of a row (players, more players, create) through
 * the adapter listener, whole-row clicks through OnItemClickListener, and the outcome of each
 * activities request through NotifiedHttpRequest.
 */
public class ActivitiesListFragment extends Fragment implements ActivitiesListAdapter.ActivitiesListAdapterListener,
        AdapterView.OnItemClickListener, NotifiedHttpRequest {
    // Request Codes
    private static final int REQUEST_CODE_ACTIVITY_DETAIL = 20;
    private static final int REQUEST_CODE_CREATE_ACTIVITY = 21;

    // Constants
    public static final String EXTRA_SHOW_CREATE_ACTIVITY = "extra_show_create_activity";
    /**
     * Read in onCreate. When the argument is absent it defaults to true, so the list loads as soon
     * as its view is created.
     */
    public static final String EXTRA_AUTO_LOAD = "extra_auto_load";
    /**
     * Expects a Location parcelable. When present, its coordinates are used with a distance of 1.
     */
    public static final String EXTRA_LOCATION = "extra_location";
    public static final String EXTRA_LIST_TYPE = "extra_list_type";
    public static final String EXTRA_FILTERS = "extra_filters";
    public static final String EXTRA_LOADING_TEXT = "extra_loading_text";
    public static final String EXTRA_NO_RESULTS_TEXT = "extra_no_results_text";

    /**
     * List types. TYPE_MY_ACTIVITIES changes the options menu and filters results.
     * TYPE_SPORT_CITY_ACTIVITIES changes what the adapter shows. The first two also set the
     * analytics screen name.
     */
    public static final int TYPE_LOCATION_ACTIVITIES = 1;
    public static final int TYPE_MY_ACTIVITIES = 2;
    public static final int TYPE_GROUP_ACTIVITIES = 3;
    public static final int TYPE_PLAYER_ACTIVITIES = 4;
    public static final int TYPE_SPORT_CITY_ACTIVITIES = 5;

    // Fragment / Views
    private View mRoot;
    private Activity mCtx;
    private ActivitiesListAdapter mAdapter;

    /**
     * When set, startActivityForResult is routed through this fragment, so onActivityResult is
     * delivered to the parent rather than here.
     */
    private Fragment mParentFragment = null;
    private ListView mListView;
    private ActivitiesListHeaderClickListener mHeaderListener = null;

    /**
     * These header views are created only when a header listener was set before onCreateView.
     * Otherwise they stay null and no header offset applies.
     */
    private View mTransparentHeaderView;
    private View mTransparentView;
    private View mSpaceView;

    // Activity Loading
    private HttpOperation mCurrentActivitiesRequest = null;
    /**
     * Also set to true when a load is requested before the fragment is ready, so the next
     * onCreateView performs it.
     */
    private boolean mAutoload;
    private List<ActivityDTO> mActivities;
    /**
     * Zero-based page index. It goes up by one for each load-more, is reset to 0 by a fresh load,
     * and goes back down by one when a load-more fails.
     */
    private int mCurrentPage = 0;
    /**
     * Set only on a fresh load, so every later page of the same listing is requested with the same
     * start date.
     */
    private String mCurrentStartDate = null;
    /**
     * Set by the scroll listener before it requests a page, and cleared by both result callbacks.
     * This stops repeated scroll events from firing duplicate page requests.
     */
    private boolean mIsLoadingMore = false;

    // Texts
    private String mPendingLoadingText;
    private String mPendingNoResultsText;
    private String mLoadingText;
    private String mNoResultsText;

    // Params
    private boolean mShowCreateActivity;
    private int mListType = TYPE_LOCATION_ACTIVITIES;
    private Double mLatitude = null;
    private Double mLongitude = null;
    private Integer mDistance = null;
    /**
     * Bundle.getString returns null for a missing key, so this empty default is replaced by null
     * when arguments exist without filters.
     */
    private String mCustomFilters = "";

    // GA
    private String mGAScreenName = "GA_DISCOVERACTIVITIES";

    // ##################### GET/SET ###################################
    public void setParent(Fragment parent) {
        mParentFragment = parent;
    }

    public ListView getListView() {
        return mListView;
    }

    // ####################### FRAGMENT LIFECYCLE ##############################################
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fragment autoloads with the field defaults (location list, no
        // location, empty filters).
        mAutoload = true;
        if (getArguments() != null) {
            mAutoload = getArguments().getBoolean(EXTRA_AUTO_LOAD, true);
            loadParameters();
        }

        // Needed so onCreateOptionsMenu is called, which adds the create menu for the
        // my-activities list.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_activities_list, container, false);

        mCtx = getActivity();

        // Setup View recycleable
        setupView(inflater);

        // Pending Information
        checkPendingInfo();

        // mAutoload may also have been set by an earlier loadActivitiesExtended call that ran
        // before the view existed.
        if (mAutoload)
            loadActivitiesExtended(false);

        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels the in-flight request when the view goes away. Pages that finished loading stay
        // in mActivities and the adapter.
        if (mCurrentActivitiesRequest != null) {
            mCurrentActivitiesRequest.cancel();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the host before inflating this list's own menu. The other list
        // types leave the menu untouched.
        if (mListType == TYPE_MY_ACTIVITIES) {
            menu.clear();
            inflater.inflate(R.menu.menu_my_activities, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
        case R.id.menu_create:
            AnalyticsMethods.trackEvent(mCtx, mGAScreenName, "CREATE_ACTIVITY_START",
                    "MYACTIVITIES_CREATE_ACTIVITY_START");
            openCreateActivity();
            res = true;
            break;
        default:
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A return from the create screen reloads page 0 whatever the result code.
        if (requestCode == REQUEST_CODE_CREATE_ACTIVITY) {
            loadActivitiesExtended(false);
        } else if (requestCode == REQUEST_CODE_ACTIVITY_DETAIL) {
            // Only these three result codes from the detail screen trigger a reload. Any other
            // result leaves the current list as it is.
            if (resultCode == 12
                    || resultCode == 11
                    || resultCode == 10) {
                loadActivitiesExtended(false);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mParentFragment != null)
            mParentFragment.startActivityForResult(intent, requestCode);
        else
            super.startActivityForResult(intent, requestCode);
    }

    // ########################### INIT #######################################
    private void loadParameters() {
        Bundle extra = getArguments();
        // Defaults to true, so the info row offers creating an activity unless the caller disables
        // it.
        mShowCreateActivity = extra.getBoolean(EXTRA_SHOW_CREATE_ACTIVITY, true);
        mListType = extra.getInt(EXTRA_LIST_TYPE, TYPE_LOCATION_ACTIVITIES);
        Location location = extra.getParcelable(EXTRA_LOCATION);
        if (location != null) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            // The distance is fixed at 1 whenever a location is passed in the arguments.
            mDistance = 1;
        }
        mCustomFilters = extra.getString(EXTRA_FILTERS);
        mLoadingText = extra.getString(EXTRA_LOADING_TEXT);
        // Falls back to the string resources when the caller gives no custom loading or empty
        // text.
        if (mLoadingText == null)
            mLoadingText = getString(R.string.activities_loading);
        mNoResultsText = extra.getString(EXTRA_NO_RESULTS_TEXT);
        if (mNoResultsText == null)
            mNoResultsText = getString(R.string.activities_no_results);

        // Types other than these two keep whatever name was already set, which starts as the
        // discover-activities name.
        switch (mListType) {
        case TYPE_LOCATION_ACTIVITIES:
            mGAScreenName = "GA_DISCOVERACTIVITIES";
            break;
        case TYPE_MY_ACTIVITIES:
            mGAScreenName = "GA_MYACTIVITIES";
            break;
        }
    }

    /**
     * Clears any location, so the request carries only the filters.
     */
    public void loadActivities(String customFilters) {
        loadActivities(customFilters, null, null, null);
    }

    /**
     * Replaces the location and filter parameters and reloads from page 0, dropping the pages
     * already loaded.
     */
    public void loadActivities(String customFilters, Double lat, Double lng, Integer distance) {
        mLatitude = lat;
        mLongitude = lng;
        mDistance = distance;
        mCustomFilters = customFilters;
        loadActivitiesExtended(false);
    }

    /**
     * The loading text takes precedence over the no-results text. Both are cleared so they are
     * applied only once.
     */
    private void checkPendingInfo() {
        if (mPendingLoadingText != null) {
            showLoadingWithText(mPendingLoadingText);
        } else if (mPendingNoResultsText != null) {
            showNoResultsWithText(mPendingNoResultsText);
        }

        mPendingLoadingText = null;
        mPendingNoResultsText = null;
    }

    /**
     * Null is ignored. Before the adapter exists the text is only remembered and is shown later by
     * checkPendingInfo.
     */
    public void showNoResultsWithText(String text) {
        if (text != null) {
            if (mAdapter != null) {
                mAdapter.setInfo(text, mShowCreateActivity);
            } else {
                mPendingNoResultsText = text;
            }
        }
    }

    public void showLoadingWithText(String text) {
        if (text != null) {
            if (mAdapter != null) {
                mAdapter.setLoading(text);
            } else {
                mPendingLoadingText = text;
            }
        }
    }

    private void setupView(LayoutInflater inflater) {
        ListView list = (ListView) mRoot.findViewById(R.id.activities_list_view);

        setupHeader(inflater, list);

        // The adapter survives view recreation, since the fragment instance is kept. It is reused
        // with the new activity context, which keeps the loaded items.
        if (mAdapter == null) {
            mAdapter = new ActivitiesListAdapter(mCtx, this);
            // The sport-city list shows the year and hides the group and the city. Every other
            // type does the reverse.
            mAdapter.setShowGroup(mListType != TYPE_SPORT_CITY_ACTIVITIES);
            mAdapter.setShowYear(mListType == TYPE_SPORT_CITY_ACTIVITIES);
            mAdapter.setShowCity(mListType == TYPE_SPORT_CITY_ACTIVITIES ? false : true);
        } else {
            mAdapter.resetContext(mCtx);
        }
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the fling and idle states are checked, so touch scrolling alone never
                // triggers a page load.
                switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (mAdapter != null && mAdapter.isLoadingMoreEnabled()) {
                        int total = view.getCount();
                        // With 25 rows and visible positions 18 to 24, lastPosition is 25 and
                        // visible is 7. Then 18 + 7 equals the total of 25, so the last row is on
                        // screen, and it triggers a load when it is the load-more row.
                        int lastPosition = view.getLastVisiblePosition() + 1;
                        int firstPosition = view.getFirstVisiblePosition();
                        int visible = lastPosition - firstPosition;

                        // Load the next page once the "load more" row at the end is reached
                        if (!mIsLoadingMore && (total == (firstPosition + visible))
                                && (view.getAdapter().getItemViewType(lastPosition - 1) == ActivitiesListAdapter.ITEM_TYPE_LOAD_MORE)) {
                            mIsLoadingMore = true;
                            loadActivitiesExtended(true);
                        }
                    }
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mListView = list;
    }

    /**
     * The header is added only when a listener exists. From then on row positions are shifted by
     * one, which onItemClick accounts for.
     */
    private void setupHeader(LayoutInflater inflater, ListView list) {
        if (mHeaderListener != null) {
            mTransparentView = mRoot.findViewById(R.id.transparent_view);

            mTransparentHeaderView = inflater.inflate(R.layout.transparent_header_view, list, false);
            mSpaceView = mTransparentHeaderView.findViewById(R.id.space);

            list.addHeaderView(mTransparentHeaderView);
        }
    }

    private void onHeaderClicked() {
        if (mHeaderListener != null) {
            // Scrolls the list to its first real item before notifying the listener.
            if (mListView != null)
                mListView.setSelectionAfterHeaderView();
            mHeaderListener.onHeaderClicked();
        }
    }

    public void setHeaderListener(ActivitiesListHeaderClickListener listener) {
        mHeaderListener = listener;
    }

    /**
     * Has an effect only when the header was created. The spacer and the transparent overlay are
     * shown alternately.
     */
    public void onListExpanded() {
        if (mSpaceView != null) {
            mSpaceView.setVisibility(View.VISIBLE);
            mTransparentView.setVisibility(View.GONE);
        }
    }

    public void onListCollapsed() {
        if (mSpaceView != null) {
            mSpaceView.setVisibility(View.GONE);
            mTransparentView.setVisibility(View.VISIBLE);
        }
    }

    // ################# Navigation ######################
    private void openActivity(ActivityDTO activity) {
        // An activity the player has not joined and that has no free places is not opened. A
        // notice is shown instead.
        if ((activity.getPlayerJoinStatus().intValue() != YWPEnums.ActivityJoinStatus.Joined && activity
                .getCountAvailablePlaces().intValue() == 0)) {
            Crouton.makeText(getActivity(), R.string.activities_full_activity_error, Style.INFO).show();
        } else {
            AnalyticsMethods.trackEvent(mCtx, mGAScreenName, "OPEN_ACTIVITY",
                    "ACTIVITY_LIST_CLICK");

            Intent i = new Intent(getActivity(), ActivityDetailActivity.class);
            i.putExtra("idActivity", activity.getId());
            // Goes through the overridden startActivityForResult, so a parent fragment, when set,
            // receives the result.
            startActivityForResult(i, REQUEST_CODE_ACTIVITY_DETAIL);
        }
    }

    private void openPlayer(PlayerDTO player) {
        AnalyticsMethods.trackEvent(mCtx, mGAScreenName, "OPEN_PLAYER_PROFILE",
                "ACTIVITY_LIST_CLICK_PLAYER");

        Intent iProfile = new Intent(getActivity(), ProfileActivity.class);
        iProfile.putExtra("idPlayer", player.getId());
        startActivity(iProfile);
    }

    private void openActivityPlayers(ActivityDTO activity) {
        AnalyticsMethods.trackEvent(mCtx, mGAScreenName, "OPEN_PLAYER_PROFILE",
                "ACTIVITY_LIST_CLICK_EXTRAPLAYERS");

        Intent i = new Intent(getActivity(), ActivityPlayersActivity.class);
        i.putExtra("idActivity", activity.getId());
        // The isAdmin extra is only added when the activity carries an admin status.
        if (activity.getPlayerAdminStatus() != null) {
            i.putExtra("isAdmin", activity.getPlayerAdminStatus().intValue() == YWPEnums.ActivityAdminStatus.Admin);
        }
        startActivity(i);
    }

    private void openCreateActivity() {
        Intent iCreate = new Intent(getActivity(), CreateActivitySelectSportActivity.class);
        startActivityForResult(iCreate, REQUEST_CODE_CREATE_ACTIVITY);
    }

    // ######################################### LISTENERS ####################################
    // ################ List ##########################
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the transparent header present, position 0 is the header and item positions are
        // shifted by one. For example, position 3 maps to mActivities index 2.
        if (mTransparentHeaderView != null && position == 0) {
            onHeaderClicked();
        } else {
            ActivityDTO activity = mActivities
                    .get(mTransparentHeaderView != null ? position - 1 : position);
            openActivity(activity);
        }
    }

    @Override
    public void onPlayerClicked(PlayerDTO player) {
        // While SessionManager reports an open session, a session-required alert is shown instead
        // of any navigation. The same check guards the other row actions.
        if (SessionManager.isOpenSession(mCtx)) {
            SessionManager.showSessionRequiredAlert(mCtx);
        } else {
            // Only players with a positive id get a profile screen. Others produce an
            // informational notice.
            if (player != null && player.getId().intValue() > 0) {
                openPlayer(player);
            } else {
                Crouton.makeText(mCtx, R.string.user_not_in_solvezo, Style.INFO).show();
            }
        }
    }

    @Override
    public void onMorePlayersClicked(ActivityDTO activity) {
        if (SessionManager.isOpenSession(mCtx)) {
            SessionManager.showSessionRequiredAlert(mCtx);
        } else {
            openActivityPlayers(activity);
        }
    }

    @Override
    public void onCreateActivityClicked() {
        if (SessionManager.isOpenSession(mCtx)) {
            SessionManager.showSessionRequiredAlert(mCtx);
        } else {
            AnalyticsMethods.trackEvent(mCtx, mGAScreenName, "CREATE_ACTIVITY_START",
                    "ACTIVITY_LIST_CREATE_ACTIVITY");
            openCreateActivity();
        }
    }

    // ######################### DATA ######################
    private void loadActivitiesExtended(boolean loadMore) {
        // Runs only once the fragment is attached and its view and adapter exist. Otherwise it
        // just sets mAutoload so onCreateView performs the load.
        if (isAdded() && (mCtx != null) && (mAdapter != null)) {
            // A fresh load cancels the in-flight request and shows the loading row. A load-more
            // keeps the current items and the request in place.
            if (!loadMore && (mCurrentActivitiesRequest != null)) {
                mCurrentActivitiesRequest.cancel(true);
            }
            if (!loadMore) {
                mAdapter.setLoading(mLoadingText);
            }

            if (loadMore) {
                mCurrentPage++;
            } else {
                mCurrentPage = 0;
                // Resets the page and the start date together, so a fresh listing begins at
                // today's date.
                mCurrentStartDate = DateUtils.getTodayDateIsoFormat();
            }

            GetActivitiesRequestDTO request = new GetActivitiesRequestDTO();
            request.setIdSession(SessionManager.getSession(mCtx));
            request.setLatitude(mLatitude);
            request.setLongitude(mLongitude);
            request.setDistance(mDistance);
            request.setPage(mCurrentPage);
            request.setHowMany(YWPConstants.ACTIVITIES_ITEMS_PAGINATION);
            request.setStartDate(mCurrentStartDate);
            request.setCustomFilters(mCustomFilters);

            // The returned handle is stored for cancellation. The outcome arrives later in one of
            // the notify callbacks with this service constant as the tag.
            mCurrentActivitiesRequest = ActivitiesLogic.getInstance().asyncGetActivitiesExtended(request, this,
                    YWPServicesConstants.SERVICE_GET_ACTIVITIES_EXTENDED);
        } else {
            mAutoload = true;
        }
    }

    void onLoadActivitiesExtended(List<ActivityDTO> activities) {
        if (getActivity() != null) {
            // Counted before filtering, so the end-of-list check compares the server's page size,
            // not the filtered count.
            int receivedCount = (activities != null) ? activities.size() : 0;
            // For my activities, rows whose player has not joined and that have no free places are
            // dropped.
            if (mListType == TYPE_MY_ACTIVITIES && activities != null && !activities.isEmpty()) {
                // Keep only activities the player has joined or that still have free places
                List<ActivityDTO> myActivities = new ArrayList<ActivityDTO>();
                for (ActivityDTO activity : activities) {
                    if (activity.getPlayerJoinStatus().intValue() == YWPEnums.ActivityJoinStatus.Joined
                            || activity.getCountAvailablePlaces().intValue() > 0) {
                        myActivities.add(activity);
                    }
                }
                activities = myActivities;
            }

            mCurrentActivitiesRequest = null;
            mIsLoadingMore = false;

            // A first page, or an empty current list, replaces the data. Later pages are appended.
            if ((mCurrentPage == 0) || (mActivities == null) || (mActivities.size() == 0)) {
                mActivities = activities;
            } else {
                mActivities.addAll(activities);
            }

            boolean isTheEnd = false;
            // With a page size of 20, receiving 20 items keeps the load-more row. Receiving 12
            // marks the end and hides it.
            if (receivedCount < YWPConstants.ACTIVITIES_ITEMS_PAGINATION) {
                isTheEnd = true;
            }

            // An empty combined list shows the no-results info instead of rows.
            if (mActivities.isEmpty()) {
                mAdapter.setInfo(mNoResultsText, mShowCreateActivity);
            } else {
                mAdapter.resetData(mActivities, !isTheEnd);
            }
        }
    }

    void onLoadActivitiesExtendedFailed(int error) {
        if (getActivity() != null) {
            mCurrentActivitiesRequest = null;
            mIsLoadingMore = false;

            String alert;
            // -1 comes from notifyNoConnection and selects the connection text. Every other code,
            // including -2 and server error codes, gets the generic failure text.
            if (error == -1) {
                alert = getString(R.string.connection_error);
            } else {
                alert = getString(R.string.failure_alert);
            }

            // A failure on the first page, or with nothing loaded, replaces the list with the
            // message. A later-page failure keeps the loaded rows, turns off load-more and shows a
            // notice.
            if ((mCurrentPage == 0) || (mActivities == null) || mActivities.isEmpty()) {
                mAdapter.setInfo(alert, mShowCreateActivity);
            } else {
                mAdapter.resetData(mActivities, false);
                Crouton.makeText(getActivity(), alert, Style.ALERT).show();
            }

            // Steps the page back so the next load-more asks for the same page again.
            if (mCurrentPage > 0)
                mCurrentPage--;
        }
    }

    @Override
    public void notifySuccess(BetterHttpResponse response, int requestTag) {
        // The response payload is cast to the activities response, and its result list is passed
        // on to be merged into the list.
        GetActivitiesResponseDTO data = ((GetActivitiesResponseDTO) response.getDataObject());
        onLoadActivitiesExtended(data.getResult());
    }

    @Override
    public void notifyError(BetterHttpResponse response, int requestTag) {
        GetActivitiesResponseDTO data = ((GetActivitiesResponseDTO) response.getDataObject());
        // A server-side error passes its own code, which is always shown with the generic failure
        // text.
        onLoadActivitiesExtendedFailed(data.getError().getCode());
    }

    @Override
    public void notifyNoConnection(int requestTag) {
        // Uses -1 so the user sees the connection-error text.
        onLoadActivitiesExtendedFailed(-1);
    }

    @Override
    public void notifyErrorConnecting(Exception e, int requestTag) {
        // Uses -2, which falls through to the generic failure text.
        onLoadActivitiesExtendedFailed(-2);
    }

    /**
     * Implemented by the host that sets it with setHeaderListener. It is called after the list
     * scrolls past the header.
     */
    public interface ActivitiesListHeaderClickListener {
        public void onHeaderClicked();
    }
}

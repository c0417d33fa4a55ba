/*
 * Shows sport facilities as a list in a sliding panel over a map, and keeps that list in step with
 * a paged server download, a search query, a sport filter and the device location. loadFacilities
 * fetches pages one after another into mRefreshingSportFacilities and stores the finished list
 * through PreferenceUtils. ReloadFacilitiesTask reads that stored list, or a bundled asset file,
 * filters it and sorts it by distance on a worker thread, then passes the result to both child
 * fragments. onDetach saves the page and the partial list so the next onCreateView can resume an
 * unfinished download. A first reload that finds nothing stored starts a download.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.GroupDetailActivity;
import com.solvezo.solvezo.activities.SportSelectionActivity;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPConstants;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.GroupsLogic;
import com.solvezo.solvezo.sgen.logic.HttpOperation;
import com.solvezo.solvezo.sgen.logic.utils.LogicUtils;
import com.solvezo.solvezo.sgen.model.dto.GetSportFacilitiesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportFacilitiesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GroupDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;
import com.solvezo.solvezo.utils.FacilitiesUtils;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;
import com.solvezo.solvezo.utils.SportUtils;
import com.solvezo.solvezo.utils.ViewUtils;
import com.solvezo.solvezo.views.OnDebouncedQueryTextListener;
import com.solvezo.solvezo.views.SlidingUpPanelLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts one FacilitiesListFragment and one FacilitiesMapFragment and takes click callbacks from
 * both, so that list rows and map callouts open the same detail screen.
 */
public class FacilitiesFragment extends BaseFragment
		implements FacilitiesListFragment.FacilitiesListListener, FacilitiesMapFragment.FacilitiesMapFragmentListener {
	// ----------------------------------
	// ATTRIBUTES
	// ----------------------------------
	private Activity mCtx;
	private View mRoot;

	private SlidingUpPanelLayout mSlideUpPanel;
	/**
	 * Last panel state seen by the slide listener, so the map hears only real changes; it starts
	 * true because setupView expands the panel.
	 */
	private boolean mPanelExpanded = true;
	/**
	 * Kept so openFilters can collapse an open search before it leaves the screen.
	 */
	private MenuItem mSearchItem = null;
	private View mFacilitiesLoadingContainer;
	private TextView mFacilitiesLoadingText;
	private ProgressBar mFacilitiesLoadingProgress;
	private FacilitiesListFragment mFacilitiesFragment;
	private FacilitiesMapFragment mMapFragment;
	private RelativeLayout mFiltersContainer;
	private TextView mSportFilterTV;

	/**
	 * Null means no sport filter; it is restored from preferences in onCreateView.
	 */
	private SportDTO mSportFilter = null;
	private static final int REQUEST_CODE_FACILITIES_FILTERS = 6500;

	/**
	 * Written on the main thread and read inside ReloadFacilitiesTask.doInBackground, hence
	 * volatile.
	 */
	private volatile Location mCurrentLocation;

	/**
	 * The page request now in flight, or null once its callback has run.
	 */
	private HttpOperation mCurrentRequest;
	private List<GroupDTO> mSportFacilities; // Para la busqueda
	/**
	 * Pages gathered during a download; set back to null when the last page arrives.
	 */
	private List<GroupDTO> mRefreshingSportFacilities; // Para el refresco
	/**
	 * Index of the page being requested; 0 when no download is in progress, and saved in onDetach
	 * so a download can resume.
	 */
	private int mPage;

	/**
	 * Set on the worker thread when a reload had no location, so onLocationChanged knows it should
	 * reload.
	 */
	private volatile boolean mWaitingForLocation = false;
	/**
	 * Set once onViewLayeredOut has run; after a download, the list reloads only if this is true.
	 */
	private boolean mGlobalLayoutFinished = false;
	/**
	 * True from the start of a download until its last page or a failure; it hides the refresh
	 * item and stops a reload from starting a second download.
	 */
	private boolean mLoadingFacilities = false;

	private ReloadFacilitiesTask mReloadTask = null;

	// ----------------------------------
	// LIFECYCLE METHODS
	// ----------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = getActivity();
		// Without this, onCreateOptionsMenu would never be called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mCtx = getActivity();
		// Send to google analytics
		AnalyticsMethods.trackScreen(getActivity(), "GA_DISCOVERACTIVITIES");
		mRoot = inflater.inflate(R.layout.fragment_facilities, container, false);

		mFacilitiesFragment = new FacilitiesListFragment();
		// Must be set before the transaction runs, because the list fragment adds its transparent
		// header only when a header listener is already present.
		mFacilitiesFragment.setHeaderListener(this);
		mFacilitiesFragment.setParent(this);
		mMapFragment = new FacilitiesMapFragment();
		mMapFragment.setListener(this);

		getChildFragmentManager().beginTransaction().replace(R.id.list_container_frame, mFacilitiesFragment).commit();
		getChildFragmentManager().beginTransaction().replace(R.id.map_container_frame, mMapFragment).commit();
		// setupView has to run before setFilters, which uses mFiltersContainer and mSlideUpPanel.
		setupView();

		mSportFilter = PreferenceUtils.getFacilitiesSport(mCtx);
		setFilters(mSportFilter);

		mPage = PreferenceUtils.getFacilitiesTempPage(mCtx);

		// A nonzero saved page means a paged download was cut short by onDetach;
		// loadFacilities(true) continues from that page.
		if (mPage != 0) {
			loadFacilities(true);
		}

		return mRoot;
	}

	@Override
	protected void onViewLayeredOut(View layeredView) {
		super.onViewLayeredOut(layeredView);
		// Called once layout is done and the list view exists, so the panel can hand scrolling to
		// it, with a 150dp value passed along.
		mSlideUpPanel.setScrollableView(mFacilitiesFragment.getListView(),
				(int) ViewUtils.convertDpToPixel(150, mCtx));
		mSlideUpPanel.expandPane();
		mGlobalLayoutFinished = true;

		// No base list yet, so a reset reload reads the stored facilities and may start a
		// download.
		if (mSportFacilities == null) {
			reloadFacilities(true, null);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.d("FacilitiesFragment", "onDetach");

		if (mCurrentRequest != null && !mCurrentRequest.isCancelled()) {
			mCurrentRequest.cancel(true);
			mCurrentRequest = null;
		}

		// Saves the pages received so far together with the page index. Example: pages 0 and 1 are
		// stored and page 2 is in flight, so mPage is 2; after resuming, page 2 is requested again
		// and its rows are appended to the saved list.
		if (mPage > 0) {
			PreferenceUtils.saveFacilitiesTempList(mCtx, mRefreshingSportFacilities);
			PreferenceUtils.saveFacilitiesTempPage(mCtx, mPage);
		} else {
			PreferenceUtils.saveFacilitiesTempList(mCtx, null);
			PreferenceUtils.saveFacilitiesTempPage(mCtx, 0);
		}
	}

	// ----------------------------------
	// ACTIVITY EVENTS
	// ----------------------------------

	@Override
	public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
		// Clears any existing items first, so the rebuilds requested by onLoadingFacilities do not
		// stack copies of this menu.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_facilities, menu);

		// Configure search item
		MenuItem searchItem = menu.findItem(R.id.menu_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		ViewUtils.customizeActionbarSearchView(mCtx, searchView, R.string.facilities_search_placeholder);
		searchView.setOnQueryTextListener(new OnDebouncedQueryTextListener(300) {
			@Override
			public boolean onQueryTextSubmit(String s) {
				// Do nothing
				return false;
			}

			@Override
			public void onDebouncedQueryTextChange(String s) {
				// Filtering works on the in-memory base list, so typing before that list exists
				// does nothing.
				if (mSportFacilities != null) {
					reloadFacilities(false, s);
				}
			}
		});
		MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem menuItem) {
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem menuItem) {
				// Closing the search view re-filters with no query.
				reloadFacilities(false, null);
				return true;
			}
		});
		mSearchItem = searchItem;

		MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
		// Hidden during a download; onLoadingFacilities invalidates the menu so this line runs
		// again when loading starts or ends.
		refreshItem.setVisible(!mLoadingFacilities);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.menu_filters:
			openFilters();
			break;
		case R.id.menu_refresh:
			// Starts a download from the saved page, which is 0 unless an interrupted download was
			// recorded.
			loadFacilities(true);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_FACILITIES_FILTERS && resultCode == Activity.RESULT_OK) {
			// The sport chosen in SportSelectionActivity; it is stored and then applied to the
			// in-memory list without downloading again.
			SportDTO sport = data.getParcelableExtra("extra_sport_selected");
			setFilters(sport);
			reloadFacilities(false, null);
		}
	}

	// ----------------------------------
	// VIEW SETUP
	// ----------------------------------

	private void setupView() {
		mFiltersContainer = (RelativeLayout) mRoot.findViewById(R.id.facilities_filters);
		mSportFilterTV = (TextView) mRoot.findViewById(R.id.facilities_filter_sport);
		View removeFiltersBtn = mRoot.findViewById(R.id.facilities_filter_remove_btn);
		removeFiltersBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing the filter stores null and re-filters the current list with no query.
				setFilters(null);
				reloadFacilities(false, null);
			}
		});
		mFacilitiesLoadingContainer = mRoot.findViewById(R.id.facilities_loading);
		mFacilitiesLoadingText = (TextView) mRoot.findViewById(R.id.facilities_loading_text);
		mFacilitiesLoadingProgress = (ProgressBar) mRoot.findViewById(R.id.facilities_loading_progress);
		mSlideUpPanel = (SlidingUpPanelLayout) mRoot.findViewById(R.id.sliding_layout);
		mSlideUpPanel.setDragView(mFacilitiesFragment.getView());
		mSlideUpPanel.setEnableDragViewTouchEvents(true);
		mSlideUpPanel.setPanelHeight((int) ViewUtils.convertDpToPixel(80, mCtx));
		// Fade colour 0 is fully transparent, so the map is not dimmed while the list covers it.
		mSlideUpPanel.setCoveredFadeColor(0);
		mSlideUpPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				// Margen inferior mapa
				int fixHeight = (int) (ViewUtils.convertDpToPixel(150, mCtx) * (1 - slideOffset));
				int openingHeight = mMapFragment.getView().getHeight();
				int mapOffset = (int) (openingHeight * slideOffset) + fixHeight;
				mMapFragment.onSlideHeightChanged(mapOffset);

			}

			@Override
			public void onPanelCollapsed(View panel) {
				mFacilitiesFragment.onListCollapsed();
				// The panel may report collapse more than once; the flag makes onMapShown run only
				// on a change from expanded.
				if (mPanelExpanded) {
					mPanelExpanded = false;
					mMapFragment.onMapShown();
				}
			}

			@Override
			public void onPanelExpanded(View panel) {
				mFacilitiesFragment.onListExpanded();
				if (!mPanelExpanded) {
					mPanelExpanded = true;
					mMapFragment.onMapCovered();
				}
			}

			@Override
			public void onPanelAnchored(View panel) {
			}

		});

		// The panel starts expanded, which matches the initial true value of mPanelExpanded.
		mSlideUpPanel.expandPane();
	}

	// ----------------------------------
	// FILTERS
	// ----------------------------------

	private void setupFiltersView() {
		String sport = null;
		// The two reserved ids get localized labels and any other sport shows its own name; a null
		// filter hides the whole filter bar.
		if (mSportFilter != null) {
			if (mSportFilter.getId() == YWPConstants.ALL_SPORTS_ID) {
				sport = mCtx.getString(R.string.filters_all_sports);
			} else if (mSportFilter.getId() == YWPConstants.MY_SPORTS_ID) {
				sport = mCtx.getString(R.string.filters_my_sports);
			} else {
				sport = mSportFilter.getName();
			}
		}

		if (sport == null) {
			mFiltersContainer.setVisibility(View.GONE);
		} else {
			mFiltersContainer.setVisibility(View.VISIBLE);
			if (sport != null) {
				mSportFilterTV.setText(sport);
				mSportFilterTV.setVisibility(View.VISIBLE);
			} else {
				mSportFilterTV.setVisibility(View.GONE);
			}
		}
	}

	private void setFilters(SportDTO sport) {
		mSportFilter = sport;
		// Persisted so the same filter comes back the next time the view is created.
		PreferenceUtils.saveFacilitiesSport(mCtx, mSportFilter);
		setupFiltersView();
		// Expands the list so the newly filtered results are in view.
		mSlideUpPanel.expandPane();
	}

	private void openFilters() {
		if (mSearchItem != null && MenuItemCompat.isActionViewExpanded(mSearchItem)) {
			// Collapsing fires onMenuItemActionCollapse, which reloads with no query, so the
			// search text is dropped before filters open.
			MenuItemCompat.collapseActionView(mSearchItem);
		}

		Intent filters = new Intent(getActivity(), SportSelectionActivity.class);
		startActivityForResult(filters, REQUEST_CODE_FACILITIES_FILTERS);
	}

	// ----------------------------------
	// FEED LIST LISTENER
	// ----------------------------------

	@Override
	public void onHeaderClicked() {
		// Collapse the list to show the map when its header is clicked
		if (mSlideUpPanel.isExpanded()) {
			mSlideUpPanel.collapsePane();
		}

	}

	@Override
	public void onGroupClicked(GroupDTO group) {
		Intent gIntent = new Intent(getActivity(), GroupDetailActivity.class);
		gIntent.putExtra("extra_group", group);
		// Started from this fragment, so the result comes back to onActivityResult, which acts
		// only on the filters request code.
		startActivityForResult(gIntent, YWPConstants.REQUEST_CODE_GROUP_DETAIL);
	}

	// ----------------------------------
	// LOCATION LISTENER
	// ----------------------------------

	@Override
	public void onLocationChanged(Location location) {
		mCurrentLocation = location;

		// A reload that ran without a location left its results unsorted; this runs it again now
		// that distance ordering is possible.
		if (mWaitingForLocation) {
			mWaitingForLocation = false;
			reloadFacilities(false, null);
		}
	}

	// ----------------------------------
	// MAP LISTENER
	// ----------------------------------

	@Override
	public void onMapCalloutClicked(GroupDTO group) {
		onGroupClicked(group);
	}

	// ----------------------------------
	// DATA DOWNLOAD
	// ----------------------------------

	private void onLoadingFacilities(boolean loading) {
		if (loading) {
			mFacilitiesLoadingContainer.setVisibility(View.VISIBLE);
			// Says "downloading" when there is nothing to show yet and "updating" when an older
			// list is on screen.
			if (mSportFacilities == null || mSportFacilities.isEmpty()) {
				mFacilitiesLoadingText.setText(R.string.facilities_downloading_);
			} else {
				mFacilitiesLoadingText.setText(R.string.facilities_updating);
			}

			// Stays at 0 of 100 until the first full page reports the real total.
			mFacilitiesLoadingProgress.setProgress(0);
			mFacilitiesLoadingProgress.setMax(100);
		} else {
			mFacilitiesLoadingContainer.setVisibility(View.GONE);
		}

		// Force menu rebuild
		getActivity().supportInvalidateOptionsMenu();
	}

	private void onLoadFacilitiesProgress(int count, int total) {
		// Rows received against the server's total. Example: 250 in total with 100 rows per page
		// shows 100/250 after the first page and 200/250 after the second.
		mFacilitiesLoadingProgress.setMax(total);
		mFacilitiesLoadingProgress.setProgress(count);
	}

	private void loadFacilities(boolean isFirst) {
		mLoadingFacilities = true;
		if (mCurrentRequest != null) {
			mCurrentRequest.cancel(true);
		}

		if (isFirst) {
			// A fresh download picks up the page and partial list saved by onDetach, which are 0
			// and empty unless a download was cut short.
			mPage = PreferenceUtils.getFacilitiesTempPage(mCtx);
			mRefreshingSportFacilities = PreferenceUtils.getFacilitiesTempList(mCtx);
			onLoadingFacilities(true);
		} else {
			// Follow-up calls come only from onSuccess and ask for the next page.
			mPage++;
		}

		GetSportFacilitiesRequestDTO request = new GetSportFacilitiesRequestDTO();
		request.setIdSession(SessionManager.getSession(mCtx));
		request.setIdSolvezoApp(0);
		request.setHowMany(YWPConstants.FACILITIES_ITEMS_PAGINATION);
		request.setPage(mPage);
		request.setOrderBy(1);

		mCurrentRequest = GroupsLogic.getInstance().asyncGetSportFacilities(request,
				new SimpleNotifiedHttpClient<GetSportFacilitiesResponseDTO>() {
					@Override
					public void onSuccess(GetSportFacilitiesResponseDTO result) {
						mCurrentRequest = null;
						// Page 0 replaces the accumulator; later pages are appended to it.
						if (mPage == 0) {
							mRefreshingSportFacilities = result.getResult();
						} else {
							mRefreshingSportFacilities.addAll(result.getResult());
						}

						// A full page may not be the last one, so the next page is requested. With
						// 100 per page, pages of 100, 100 and 37 end on the third request; a total
						// of exactly 200 ends on a third request that returns 0 rows.
						if (result.getResult().size() >= YWPConstants.FACILITIES_ITEMS_PAGINATION) {
							onLoadFacilitiesProgress(mRefreshingSportFacilities.size(), result.getCountTotal());
							loadFacilities(false);
						} else {
							// Preload images
							SportUtils.preloadSportsImages(mCtx, mRefreshingSportFacilities);

							// Store results in device
							PreferenceUtils.saveFacilitiesList(mCtx, mRefreshingSportFacilities);
							// Clearing the page and accumulator makes onDetach clear the temporary
							// resume state.
							mPage = 0;
							mRefreshingSportFacilities = null;

							onLoadingFacilities(false);
							// Reloads from the stored list only while the fragment is attached and
							// laid out; otherwise onViewLayeredOut triggers the reload later if no
							// list is loaded.
							if (mGlobalLayoutFinished && isAdded() && getActivity() != null) {
								reloadFacilities(true, null);
							}
							mLoadingFacilities = false;
						}
					}

					@Override
					public void onFailure(int errorCode) {
						mCurrentRequest = null;
						// The list shows the error while the map is emptied.
						showError(errorCode);
						mLoadingFacilities = false;
						onLoadingFacilities(false);
					}
				}, YWPServicesConstants.SERVICE_GET_SPORT_FACILITIES);
	}

	// ----------------------------------
	// ADAPTER DATA
	// ----------------------------------

	private void refreshFragments(List<GroupDTO> facilities) {
		// The list also gets the location, for use with each row; the map gets only the groups.
		mFacilitiesFragment.updateData(facilities, mCurrentLocation);
		mMapFragment.updateData(facilities);
	}

	private void showError(int errorCode) {
		mMapFragment.updateData(new ArrayList<GroupDTO>());
		// Error code -1 shows the connection message; every other code shows the generic failure
		// text.
		if (errorCode == -1) {
			mFacilitiesFragment.setError(R.string.connection_error);
		} else {
			mFacilitiesFragment.setError(R.string.failure_alert);
		}
	}

	// ----------------------------------
	// RELOAD FACILITIES
	// ----------------------------------

	private void reloadFacilities(boolean isFirst, String searchQuery) {
		// Only the latest reload counts: a cancelled AsyncTask never reaches onPostExecute, so the
		// result of the older task is dropped.
		if (mReloadTask != null && !mReloadTask.isCancelled()) {
			// A replaced reload that was to reset the list passes the reset on.
			isFirst = isFirst || mReloadTask.mReset;
			mReloadTask.cancel(true);
		}

		mReloadTask = new ReloadFacilitiesTask(isFirst, searchQuery);
		mReloadTask.execute();
	}

	/**
	 * Filters and sorts the facilities off the main thread. It works on the base list as it was
	 * when the task was created, or on the stored list when mReset is set.
	 */
	private class ReloadFacilitiesTask extends AsyncTask<Void, Void, List<GroupDTO>> {
		private final boolean mReset;
		private final String mQuery;
		private List<GroupDTO> mFacilities;

		public ReloadFacilitiesTask(boolean isFirst, String searchText) {
			mReset = isFirst;
			mQuery = searchText;
			// Captured on the main thread at creation, so the worker never reads the shared field
			// while it is being replaced.
			mFacilities = mSportFacilities;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When the fragment has no activity, the task is cancelled, so no result is delivered.
			if (getActivity() != null) {
				mFacilitiesFragment.setLoading();
			} else {
				cancel(true);
			}
		}

		@Override
		protected List<GroupDTO> doInBackground(Void... params) {
			// A reset reads the stored list, falling back to the bundled facilities.json when
			// nothing is stored.
			if (mReset) {
				// The shared field is assigned in onPostExecute on the main thread.
				mFacilities = PreferenceUtils.getFacilitiesList(mCtx);
				if (mFacilities == null) {
					mFacilities = getFacilitiesFromFile();
				}
			}

			// The sport id is null when no filter is set.
			List<GroupDTO> filteredFacilities = FacilitiesUtils.filterFacilities(mFacilities, mQuery,
					(mSportFilter != null ? mSportFilter.getId() : null));

			// Order facilities depending on user location
			if (mCurrentLocation != null) {
				FacilitiesUtils.orderFacilitiesByDistance(filteredFacilities, mCurrentLocation);
				mWaitingForLocation = false;
			} else {
				mWaitingForLocation = true;
			}

			return filteredFacilities;
		}

		@Override
		protected void onPostExecute(List<GroupDTO> result) {
			super.onPostExecute(result);
			if (getActivity() != null) {
				mReloadTask = null;
				// Only a first load that finds no stored facilities starts a download.
				boolean noStoredFacilities = mReset && mSportFacilities == null && !mLoadingFacilities
						&& (mFacilities == null || mFacilities.isEmpty());
				if (mReset) {
					mSportFacilities = mFacilities;
				}
				if (noStoredFacilities) {
					loadFacilities(true);
				}
				refreshFragments(result);
			}
		}

		/**
		 * Returns the result list parsed from the bundled asset, or null when reading or JSON
		 * parsing fails; either error is logged.
		 */
		private List<GroupDTO> getFacilitiesFromFile() {
			AssetManager assets = mCtx.getAssets();
			try {
				InputStream is = assets.open("facilities.json");
				String result = LogicUtils.convertStreamToString(is);
				JSONObject jsonData = new JSONObject(result);
				GetSportFacilitiesResponseDTO responseDTO = GetSportFacilitiesResponseDTO.create(jsonData);
				return responseDTO.getResult();
			} catch (IOException e) {
				Log.e("ReloadFacilitiesTask", e.toString());
			} catch (JSONException e) {
				Log.e("ReloadFacilitiesTask", e.toString());
			}
			return null;
		}
	}

}

/*
 * Lets the user pick an activity category and a sport, then returns both to the host activity as
 * its result. On view creation it reads the earlier selections, location and distance from the
 * arguments, binds the list adapter, and starts two async requests, filters and sports. One
 * NotifiedHttpRequest listener receives both, and the tag routes each reply to the matching
 * handler. Adapter callbacks update the selection, and a changed sport reloads the filters,
 * because the filter request depends on the sport. A search button switches the options menu to an
 * expanded SearchView that narrows the sports by name. The OK item puts the selections into the
 * result Intent and finishes.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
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
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.adapters.ActivitiesFiltersAdapter;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPConstants;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.logic.HttpOperation;
import com.solvezo.solvezo.sgen.logic.SportsLogic;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse;
import com.solvezo.solvezo.sgen.logic.utils.NotifiedHttpRequest;
import com.solvezo.solvezo.sgen.model.dto.FilterDTO;
import com.solvezo.solvezo.sgen.model.dto.GetFiltersRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetFiltersResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;
import com.solvezo.solvezo.utils.ViewUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesFiltersFragment extends Fragment implements ActivitiesFiltersAdapter.ActivitiesFiltersAdapterListener,
		NotifiedHttpRequest {
	
	/**
	 * These keys serve both as incoming argument names and, for category and sport, as the extras
	 * of the result Intent.
	 */
	public static final String EXTRA_CATEGORY_FILTER = "extra_category";
	public static final String EXTRA_SPORT_FILTER = "extra_sport";
	public static final String EXTRA_LOCATION = "extra_location";
	public static final String EXTRA_DISTANCE = "extra_distance";
	
	private Context mCtx;
	private View mRoot;
	
	private ActivitiesFiltersAdapter mAdapter;
	
	private List<FilterDTO> mCategories;
	private List<SportDTO> mSports;
	
	private FilterDTO mSelectedCategory;
	private SportDTO mSelectedSport;
	private Location mLocation;
	/**
	 * This is the radius sent with the filter request; it stays 0 when there are no arguments, and
	 * then no distance is sent.
	 */
	private int mDistance;
	
	/**
	 * Each handle for a request in flight is set when the request starts and cleared in its
	 * success or failure handler; it is cancelled on a restart or when the view is destroyed.
	 */
	private HttpOperation mCurrentFiltersRequest = null;
	private HttpOperation mCurrentSportsRequest = null;
	
	/*
	 * Searching
	 */
	private boolean mSearching = false;
	/**
	 * Holds the sports that match the current query; it is non-null only while searching, and
	 * doSearch relies on that.
	 */
	private List<SportDTO> mFilteredSports;
	/**
	 * Holds the expanded search item while searching and is null otherwise, so a sport pick or a
	 * submit can collapse it.
	 */
	private MenuItem mSearchItem = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = getActivity();
		// Without this call onCreateOptionsMenu would never be called, so neither the OK item nor
		// the search item would appear.
		setHasOptionsMenu(true);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AnalyticsMethods.trackScreen(getActivity(), "GA_FILTERACTIVITIES");
		
		mCtx = getActivity();
		mRoot = inflater.inflate(R.layout.fragment_activities_filters, container, false);
		
		// The arguments must be read before loadFilters, because the location, distance and
		// selected sport all go into the filter request.
		loadParameters();
		setupView();
		
		loadFilters();
		loadSports();
		
		return mRoot;
	}
	
	public void onDestroyView() {
		super.onDestroyView();
		
		// Cancels any request that is still pending when the view goes away.
		if (mCurrentFiltersRequest != null) {
			mCurrentFiltersRequest.cancel();
		}
		if (mCurrentSportsRequest != null) {
			mCurrentSportsRequest.cancel();
		}
	}
	
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		inflater.inflate(R.menu.menu_activities_filters, menu);
		super.onCreateOptionsMenu(menu, inflater);
		
		final MenuItem searchItem = menu.findItem(R.id.menu_search);
		final MenuItem okItem = menu.findItem(R.id.menu_ok);
		
		// The menu is rebuilt each time setSearching invalidates it: search mode shows only the
		// expanded search item, and normal mode shows only OK.
		if (mSearching) {
			final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
			ViewUtils.customizeActionbarSearchView(mCtx, searchView,
					R.string.filters_sport_search_placeholder);
			searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				
				// A submit only collapses the search, because filtering already happens on each
				// text change.
				public boolean onQueryTextSubmit(String query) {
					if (mSearchItem != null) {
						MenuItemCompat.collapseActionView(mSearchItem);
					}
					return true;
				}
				
				public boolean onQueryTextChange(String newText) {
					doSearch(newText);
					return false;
				}
			});
			MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
				
				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					return true;
				}
				
				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					// Collapsing the search, whether by submit, back or a sport pick, is how
					// search mode ends and the full list comes back.
					setSearching(false);
					return true;
				}
			});
			// The search view opens already expanded, so the user can type without tapping the
			// icon first.
			MenuItemCompat.expandActionView(searchItem);
			
			searchItem.setVisible(true);
			okItem.setVisible(false);
			mSearchItem = searchItem;
		} else {
			searchItem.setVisible(false);
			okItem.setVisible(true);
			mSearchItem = null;
		}
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_ok:
				saveAndClose();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	private void saveAndClose() {
		
		// The selections are read from the adapter, which holds the user's current picks.
		mSelectedCategory = mAdapter.getSelectedFilter();
		mSelectedSport = mAdapter.getSelectedSport();
		
		// The id is saved before the all-sports placeholder is replaced with null, so the
		// analytics can still tell the cases apart: ALL_SPORTS_ID sends a null sport extra with
		// FILTERACTIVITIES_ALLSPORTS, and a sport with id 7 logs "FILTERACTIVITES_IDSPORT7".
		final int idSport = mSelectedSport.getId();
		
		if (mSelectedSport.getId() == YWPConstants.ALL_SPORTS_ID) {
			mSelectedSport = null;
		}
		
		if (mSelectedCategory != null) {
			AnalyticsMethods.trackEvent(mCtx, "GA_FILTERACTIVITIES", "FILTERACTIVITIES_CATEGORIES",
					mSelectedCategory.analyticsEvent());
		}
		
		if (idSport == YWPConstants.ALL_SPORTS_ID) {
			AnalyticsMethods.trackEvent(mCtx, "GA_FILTERACTIVITIES", "FILTERACTIVITIES_SPORTS",
					"FILTERACTIVITIES_ALLSPORTS");
		} else if (idSport == YWPConstants.MY_SPORTS_ID) {
			AnalyticsMethods.trackEvent(mCtx, "GA_FILTERACTIVITIES", "FILTERACTIVITIES_SPORTS",
					"FILTERACTIVITIES_MYSPORTS");
		} else {
			AnalyticsMethods.trackEvent(mCtx, "GA_FILTERACTIVITIES", "FILTERACTIVITIES_SPORTS",
					String.format("FILTERACTIVITES_IDSPORT%d", idSport));
		}
		
		// A null extra means no filter of that kind, and the caller gets RESULT_OK in every case.
		Intent intent = new Intent();
		intent.putExtra(EXTRA_CATEGORY_FILTER, mSelectedCategory);
		intent.putExtra(EXTRA_SPORT_FILTER, mSelectedSport);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
	
	private void loadParameters() {
		Bundle extras = getArguments();
		// With no arguments, every selection stays null and the distance stays 0.
		if (extras != null) {
			mSelectedCategory = extras.getParcelable(EXTRA_CATEGORY_FILTER);
			mSelectedSport = extras.getParcelable(EXTRA_SPORT_FILTER);
			mLocation = extras.getParcelable(EXTRA_LOCATION);
			mDistance = extras.getInt(EXTRA_DISTANCE, YWPConstants.ACTIVITIES_MAP_DEFAULT_RADIUS);
		}
	}
	
	private void setupView() {
		ListView list = (ListView) mRoot.findViewById(R.id.filters_list_view);
		// An adapter that already exists from an earlier onCreateView is rebound to the current
		// context and listener instead of being created again.
		if (mAdapter == null) {
			mAdapter = new ActivitiesFiltersAdapter(mCtx, this);
		} else {
			mAdapter.resetContext(mCtx, this);
		}
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(mAdapter);
		
		View emptyView = mRoot.findViewById(android.R.id.empty);
		list.setEmptyView(emptyView);
	}
	
	@Override
	public void onSearchButtonClicked() {
		setSearching(true);
	}
	
	private void setSearching(boolean searching) {
		// mSearching is set before the menu is invalidated, so the rebuilt menu reads the new
		// mode.
		mSearching = searching;
		
		if (searching) {
			getActivity().supportInvalidateOptionsMenu();
			
			mFilteredSports = new ArrayList<SportDTO>();
			// The search starts from every loaded sport, before any query narrows the list.
			mFilteredSports.addAll(mSports);
			mAdapter.resetData(mFilteredSports, mSelectedSport);
		} else {
			mFilteredSports = null;
			getActivity().supportInvalidateOptionsMenu();
			
			// Picks up the sport chosen during the search, restores the full data, then reloads
			// the categories for that sport.
			mSelectedSport = mAdapter.getSelectedSport();
			mAdapter.resetData(mCategories, mSports, mSelectedCategory, mSelectedSport);
			loadFilters();
		}
	}
	
	private void doSearch(String query) {
		if (mFilteredSports != null) {
			mFilteredSports.clear();
			// The match is a case-insensitive substring test: "ten" matches "Tennis", and an empty
			// query keeps every sport.
			query = query.toLowerCase();
			for (SportDTO s : mSports) {
				String sportName = s.getName().toLowerCase();
				if (sportName.contains(query)) {
					mFilteredSports.add(s);
				}
			}
			mAdapter.resetData(mFilteredSports, mSelectedSport);
		}
	}
	
	@Override
	public void onFilterSelected(FilterDTO filter) {
		// A null filter is ignored, and the category is replaced only when a different id is
		// picked.
		if (filter != null
				&& (mSelectedCategory == null || !mSelectedCategory.getId().equals(filter.getId()))) {
			mSelectedCategory = filter;
		}
	}
	
	@Override
	public void onSportSelected(SportDTO sport) {
		// changedSport is true when no sport was selected before or when the ids differ.
		boolean changedSport = !(mSelectedSport != null && mSelectedSport.getId().equals(
				sport.getId()));
		
		mSelectedSport = sport;
		
		// During a search, collapsing the view triggers setSearching(false), which reloads the
		// filters anyway; outside a search, the filters reload only when the sport changed.
		if (mSearching) {
			if (mSearchItem != null) {
				MenuItemCompat.collapseActionView(mSearchItem);
			}
		} else {
			if (changedSport) {
				loadFilters();
			}
		}
	}
	
	/*
	 * Load categories
	 */
	private void loadFilters() {
		
		// Any pending filter request is cancelled before the new one takes over the handle.
		if (mCurrentFiltersRequest != null) {
			mCurrentFiltersRequest.cancel(true);
		}
		
		GetFiltersRequestDTO filtersRequest = new GetFiltersRequestDTO();
		filtersRequest.setIdSession(SessionManager.getSession(mCtx));
		filtersRequest.setUseFilters(true);
		if (mLocation != null) {
			filtersRequest.setLatitude(mLocation.getLatitude());
			filtersRequest.setLongitude(mLocation.getLongitude());
		}
		if (mDistance > 0) {
			filtersRequest.setDistance(mDistance);
		}
		// MY_SPORTS_ID asks for the player's own sports and any other non-negative id is sent as
		// the sport; other negative ids and a null sport add no sport constraint.
		if (mSelectedSport != null && mSelectedSport.getId() == YWPConstants.MY_SPORTS_ID) {
			filtersRequest.setUsePlayerRestrictionsSports(true);
		} else if (mSelectedSport != null && mSelectedSport.getId() >= 0) {
			filtersRequest.setIdSport(mSelectedSport.getId());
		}
		mCurrentFiltersRequest = ActivitiesLogic.getInstance().asyncGetActivityFilters(
				filtersRequest, this, YWPServicesConstants.SERVICE_GET_ACTIVITY_FILTERS);
	}
	
	private void onLoadFiltersOk(List<FilterDTO> filters) {
		mCurrentFiltersRequest = null;
		
		// Only ids below 1000 are categories
		List<FilterDTO> categories = new ArrayList<FilterDTO>();
		// For example, a filter with id 999 is kept and one with id 1000 is dropped.
		for (FilterDTO filter : filters) {
			if (filter.getId() < 1000) {
				categories.add(filter);
			}
		}
		
		// Update data
		mCategories = categories;
		// While a search is running the categories are only stored; setSearching(false) pushes
		// them to the adapter later.
		if (!mSearching) {
			mAdapter.resetData(mCategories, mSports, mSelectedCategory, mSelectedSport);
		}
	}
	
	private void onLoadFiltersFailed(int errorCode) {
		mCurrentFiltersRequest = null;
		
		if (getActivity() != null) {
			Crouton.makeText(getActivity(), R.string.filters_get_categories_failed, Style.ALERT)
					.show();
		}
	}
	
	/*
	 * Load sports
	 */
	private void loadSports() {
		if (mCurrentSportsRequest != null) {
			mCurrentSportsRequest.cancel(true);
		}
		
		GetSportsRequestDTO sportsRequest = new GetSportsRequestDTO();
		sportsRequest.setIdSession(SessionManager.getSession(mCtx));
		mCurrentSportsRequest = SportsLogic.getInstance().asyncGetSports(sportsRequest, this,
				YWPServicesConstants.SERVICE_GET_SPORTS);
	}
	
	private void onLoadSportsOk(List<SportDTO> sports) {
		mCurrentSportsRequest = null;
		mSports = sports;
		
		// Sends the sports together with whatever categories have arrived; mCategories is still
		// null if the filter response is pending.
		mAdapter.resetData(mCategories, mSports, mSelectedCategory, mSelectedSport);
	}
	
	private void onLoadSportsFailed(int errorCode) {
		mCurrentSportsRequest = null;
		
		if (getActivity() != null) {
			Crouton.makeText(getActivity(), R.string.filters_get_sports_failed, Style.ALERT).show();
		}
	}
	
	@Override
	public void notifySuccess(BetterHttpResponse response, int tag) {
		// Both requests share this listener: the tag picks the handler, and any other tag is
		// ignored.
		if (tag == YWPServicesConstants.SERVICE_GET_ACTIVITY_FILTERS) {
			GetFiltersResponseDTO data = (GetFiltersResponseDTO) response.getDataObject();
			onLoadFiltersOk(data.getResult());
		} else if (tag == YWPServicesConstants.SERVICE_GET_SPORTS) {
			GetSportsResponseDTO data = (GetSportsResponseDTO) response.getDataObject();
			onLoadSportsOk(data.getResult());
		}
	}
	
	@Override
	public void notifyError(BetterHttpResponse response, int tag) {
		if (tag == YWPServicesConstants.SERVICE_GET_ACTIVITY_FILTERS) {
			GetFiltersResponseDTO data = (GetFiltersResponseDTO) response.getDataObject();
			onLoadFiltersFailed(data.getError().getCode());
		} else if (tag == YWPServicesConstants.SERVICE_GET_SPORTS) {
			GetSportsResponseDTO data = (GetSportsResponseDTO) response.getDataObject();
			onLoadSportsFailed(data.getError().getCode());
		}
	}
	
	@Override
	public void notifyNoConnection(int tag) {
		if (tag == YWPServicesConstants.SERVICE_GET_ACTIVITY_FILTERS) {
			onLoadFiltersFailed(-1);
		} else if (tag == YWPServicesConstants.SERVICE_GET_SPORTS) {
			onLoadSportsFailed(-1);
		}
	}
	
	@Override
	public void notifyErrorConnecting(Exception e, int tag) {
		if (tag == YWPServicesConstants.SERVICE_GET_ACTIVITY_FILTERS) {
			onLoadFiltersFailed(-2);
		} else if (tag == YWPServicesConstants.SERVICE_GET_SPORTS) {
			onLoadSportsFailed(-1);
		}
	}
}

/*
 * Lets the user pick a club as a location inside SelectLocationActivity and returns the pick as
 * the activity result. On view creation it loads the selectable clubs for the host's sport. A
 * footer button, or a button shown for an empty list, appends more suggestions to the list.
 * searchByName either swaps the list for server search results or restores the first loaded list.
 * mData is the list shared by the adapter and the click handler, and the callbacks replace it or
 * append to it. Choosing a club that is not private, or that is one of the user's own clubs,
 * finishes the host with its details; other private clubs show a dialog.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.SelectLocationActivity;
import com.solvezo.solvezo.adapters.ClubsLocationAdapter;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.ListBaseFragment;
import com.solvezo.solvezo.fragments.base.SearchableInterface;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.model.dto.ClubOldDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivityFindClubsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySelectableClubsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySelectableClubsResponseDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class SelectClubLocationFragment extends ListBaseFragment implements SearchableInterface  {

	private List<ClubOldDTO> mData;
	private View mBtMoreSportCenters;
	private View mPbLoadingMoreSports;
	private View mTVNoResult;
	private ClubsLocationAdapter mClubsLocationAdapter;
	private Context mContext;
	/**
	 * Holds the list from the first load, which searchByName restores when the search text is
	 * blank.
	 */
	private List<ClubOldDTO> mMyClubsLocation;

	private View mCVMoreSportCentersEmptylist;
	
	private static final int STATUS_ERROR = 0;
	private static final int STATUS_LOADED = 1;
	private static final int STATUS_LOADING = 2;

	//Views
	private View mCVMain;
	private View mCVError;
	private View mCVLoading;
	
	/**
	 * Set by searchByName, so that a search response arriving after the text was cleared is
	 * ignored.
	 */
	private boolean mEditTextEmpty = true;
	/**
	 * Numbers each search request. Only a response whose captured number equals the current count
	 * updates the list. Example: typing "a" sends request 1, then "ab" sends request 2; request
	 * 1's late response sees 1 != 2 and is dropped.
	 */
	private int mSearchRequestCount = 0;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)  {

		View view = inflater.inflate(R.layout.fragment_searchclublocation,container, false);
		
		mCVMain = view.findViewById(R.id.cv_list);
		mCVError = view.findViewById(R.id.cv_error);
		mCVLoading = view.findViewById(R.id.cv_loading);
		mCVMoreSportCentersEmptylist = view.findViewById(R.id.bt_more_sport_centers_emptylist);
		// Shown for an empty list; it covers the screen with the loading panel while more
		// suggestions load.
		mCVMoreSportCentersEmptylist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setStatus(STATUS_LOADING);
				getMoreSportCentersSuggestions();
			}
		});
		
		mContext = getActivity();
		
		// Empty so that onViewCreated can build an adapter before the first response.
		mData = new ArrayList<ClubOldDTO>();
		
		return view;

	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		TextView padding = new TextView(getActivity());
		padding.setHeight(0);
		// The header shifts positions by one; onListItemClick uses position - 1.
		getListView().addHeaderView(padding);

		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View footerView = layoutInflater.inflate(R.layout.footer_clubslocationlist, getListView(), false);
		getListView().addFooterView(footerView);

		mBtMoreSportCenters = footerView.findViewById(R.id.bt_more_sport_centers);
		mPbLoadingMoreSports = footerView.findViewById(R.id.pb_loading);
		mTVNoResult = footerView.findViewById(R.id.tv_noresult);

		mBtMoreSportCenters.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//GA
				AnalyticsMethods.trackEvent(mContext, "GA_CREATE_ACTIVITY_UBICATION", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "BUTTON_SHOW_MORE_CLUBS");

				mBtMoreSportCenters.setVisibility(View.GONE);
				mTVNoResult.setVisibility(View.GONE);
				mPbLoadingMoreSports.setVisibility(View.VISIBLE);
				
				getMoreSportCentersSuggestions();
			}


		});

		// The adapter below is built over the empty mData; the success callback later sets a new
		// adapter over the server list.
		initialLoadList();

		mClubsLocationAdapter = new ClubsLocationAdapter(mContext, mData);
		setListAdapter(mClubsLocationAdapter);
	}

	private void initialLoadList() {	
		setStatus(STATUS_LOADING);

		int idSport = 0;
		// The host must be a SelectLocationActivity, otherwise this cast throws
		// ClassCastException.
		idSport = ((SelectLocationActivity)mContext).getIdSport();

		CreateActivitySelectableClubsRequestDTO request = new CreateActivitySelectableClubsRequestDTO();
		request.setIdSession(SessionManager.getSession(mContext));
		request.setIdSport(idSport);
		ActivitiesLogic.getInstance().asyncCreateActivitySelectableClubs(request, new SimpleNotifiedHttpClient<CreateActivitySelectableClubsResponseDTO>(){


			@Override
			public void onSuccess(CreateActivitySelectableClubsResponseDTO result) {
				mData = result.getClubsList();
				mMyClubsLocation = result.getClubsList();
				// mData now refers to a different list, so a new adapter is built instead of
				// notifying the old one.
				mClubsLocationAdapter = new ClubsLocationAdapter(mContext, mData);
				setListAdapter(mClubsLocationAdapter);
				setStatus(STATUS_LOADED);	
			}

			@Override
			public void onFailure(int errorCode) {	
				// -1 signals a connection error
				if (errorCode==-1){
					Crouton.makeText(getActivity(), R.string.connection_error, Style.ALERT).show();
				}
				// Any failure shows the error panel; only code -1 also shows an alert.
				setStatus(STATUS_ERROR);	
			}

		}, YWPServicesConstants.SERVICE_CREATE_ACTIVITY_SELECTABLE_CLUBS);
	}

	/**
	 * Sends a find-clubs request with no search text and appends the returned clubs to the current
	 * list.
	 */
	public void getMoreSportCentersSuggestions() {
		
		int idSport = 0;
		idSport = ((SelectLocationActivity)mContext).getIdSport();

		CreateActivityFindClubsRequestDTO request = new CreateActivityFindClubsRequestDTO();
		request.setIdSession(SessionManager.getSession(mContext));
		request.setIdSport(idSport);
		ActivitiesLogic.getInstance().asyncCreateActivityFindClubs(request, new SimpleNotifiedHttpClient<CreateActivitySelectableClubsResponseDTO>(){


			@Override
			public void onSuccess(CreateActivitySelectableClubsResponseDTO result) {

				// Gives addAll a target if the last response set mData to null.
				if (mData == null) {
					mData = new ArrayList<ClubOldDTO>();
				}
				
				// Appends in place to the list last given to the adapter, so notifyDataSetChanged
				// is enough without setData.
				mData.addAll(result.getClubsList());
				mClubsLocationAdapter.notifyDataSetChanged();

				mBtMoreSportCenters.setVisibility(View.GONE);
				mPbLoadingMoreSports.setVisibility(View.GONE);

				// Checks only this batch. For example, 5 listed clubs plus 0 new ones keeps 5 rows
				// and shows the no-result text.
				if (result.getClubsList().isEmpty()) {
					mTVNoResult.setVisibility(View.VISIBLE);
				} else {
					mTVNoResult.setVisibility(View.GONE);
				}
				
				setStatus(STATUS_LOADED);	
			}

			@Override
			public void onFailure(int errorCode) {	
				if (errorCode==-1){
					Crouton.makeText((Activity)mContext, R.string.connection_error, Style.ALERT).show();
				} else {
					Crouton.makeText((Activity)mContext, R.string.failure_alert, Style.ALERT).show();
				}
				// The button comes back so the user can retry. LOADED clears the full-screen
				// loading shown by the empty-list button.
				mBtMoreSportCenters.setVisibility(View.VISIBLE);
				mPbLoadingMoreSports.setVisibility(View.GONE);
				mTVNoResult.setVisibility(View.GONE);
				setStatus(STATUS_LOADED);
			}

		}, YWPServicesConstants.SERVICE_CREATE_ACTIVITY_FIND_CLUBS);


	}

	@Override
	public void searchByName(String textSearch) {
		//GA
		AnalyticsMethods.trackEvent(mContext, "GA_CREATE_ACTIVITY_UBICATION", "UI_ACTION_TEXTFIELD", "ACTION_SEARCH", "TEXTFIELD_SEARCH_CLUB");

		// Restores the first list at once, and marks the text as empty so that pending search
		// responses are dropped.
		if (textSearch.trim().equals("")){
			mData = mMyClubsLocation;
			mClubsLocationAdapter.setData(mData);
			mClubsLocationAdapter.notifyDataSetChanged();
			mEditTextEmpty = true;
		}
		else {
			searchSportCentersByName(textSearch);
			mEditTextEmpty = false;
		}		
	}


	@Override
	public void searchByNameSubmit(String name) {
		//Accion de submit no implementada
	}

	public void searchSportCentersByName(String textSearch) {

		int idSport = 0;
		idSport = ((SelectLocationActivity)mContext).getIdSport();

		CreateActivityFindClubsRequestDTO request = new CreateActivityFindClubsRequestDTO();
		request.setIdSession(SessionManager.getSession(mContext));
		request.setIdSport(idSport);
		request.setTextSearch(textSearch);
		// The incremented value is captured, so each callback knows which request it answers.
		final int searchRequest = ++mSearchRequestCount;
		ActivitiesLogic.getInstance().asyncCreateActivityFindClubs(request, new SimpleNotifiedHttpClient<CreateActivitySelectableClubsResponseDTO>(){

			@Override
			public void onSuccess(CreateActivitySelectableClubsResponseDTO result) {

				if (!mEditTextEmpty && searchRequest == mSearchRequestCount) {
					mData = result.getClubsList();
					mClubsLocationAdapter.setData(mData);
					mClubsLocationAdapter.notifyDataSetChanged();

					mBtMoreSportCenters.setVisibility(View.GONE);
					mPbLoadingMoreSports.setVisibility(View.GONE);

					mPbLoadingMoreSports.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int errorCode) {	
				// A failed search leaves the current list as it is and only shows an alert.
				if (errorCode==-1){
					Crouton.makeText((Activity)mContext, R.string.connection_error, Style.ALERT).show();
				} else {
					Crouton.makeText((Activity)mContext, R.string.failure_alert, Style.ALERT).show();
				}
			}
		}, YWPServicesConstants.SERVICE_CREATE_ACTIVITY_FIND_CLUBS);


	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		// Ignores the footer row. With 3 clubs the footer is at position 4, and 4 - 1 = 3 is not
		// below 3.
		if (position - 1 >= mData.size()) {
			return;
		}
		//GA
		AnalyticsMethods.trackEvent(mContext, "GA_CREATE_ACTIVITY_UBICATION", "UI_ACTION_BUTTON", "ACTION_BUTTON_PRESS", "CLUB_UBICATION");

		//Al escoger un club, primero comprobamos si es privado y no es de mis clubes. Si lo es, se muestra un aviso
		if (!(mData.get(position-1).getPrivate() && !mData.get(position-1).getIsFromMyClubs())) {

			// Returns the club's id, name, privacy flag and address with locationType 0, then
			// closes the host with RESULT_OK.
			Intent i = new Intent();
			i.putExtra("locationType", 0);
			i.putExtra("idClub", mData.get(position-1).getClubId());
			i.putExtra("clubName", mData.get(position-1).getName());
			i.putExtra("isPrivate", mData.get(position-1).getPrivate());
			i.putExtra("address", mData.get(position-1).getAddress());
			((Activity)mContext).setResult(Activity.RESULT_OK,i);
			((Activity)mContext).finish();
		} else {
			launchPrivateClubInfoDialog();
		}

	}

	private void launchPrivateClubInfoDialog() {
		// The dialog has only a title and a message.
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

		alert.setTitle(mContext.getString(R.string.clubs_code_title));
		alert.setMessage(mContext.getString(R.string.clubs_code_advice));	

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * Only the three full-screen panels change; the footer's button, progress bar and no-result
	 * text are set by the callbacks.
	 */
	private void setStatus(int status){
		switch (status){
		case STATUS_LOADING:
			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.VISIBLE);
			mCVError.setVisibility(View.GONE);
			break;
		case STATUS_ERROR:
			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.GONE);
			mCVError.setVisibility(View.VISIBLE);
			break;
		case STATUS_LOADED:
			mCVMain.setVisibility(View.VISIBLE);
			mCVLoading.setVisibility(View.GONE);
			mCVError.setVisibility(View.GONE);
			break;
		}
	}

}

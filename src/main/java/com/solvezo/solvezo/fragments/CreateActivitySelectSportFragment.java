/*
 * Lets the user choose a sport for a new activity. The sport list is fetched asynchronously on
 * view creation and again on every resume, and each response replaces the adapter with a fresh
 * one. The empty-view status tracks the request, showing a progress bar, a generic error, a
 * network error or an empty notice, and both error views retry when tapped. Tapping a sport starts
 * CreateActivityActivity with it and closes the host activity. If the user has no photo, a dialog
 * first asks for one, and declining or cancelling it also closes the host activity.
 */
package com.solvezo.solvezo.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.CreateActivityActivity;
import com.solvezo.solvezo.activities.SportsActivity;
import com.solvezo.solvezo.adapters.PlayerSportsAdapter;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.ListBaseFragment;
import com.solvezo.solvezo.managers.PhotoUploadManager;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySportDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySportsResponseDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import java.util.ArrayList;
import java.util.List;

public class CreateActivitySelectSportFragment extends ListBaseFragment {
	
	private Context mContext;
	private PlayerSportsAdapter mSportsAdapter;
	private List<CreateActivitySportDTO> mData;
	private PhotoUploadManager mPhotoUploadManager;
	
	/** View state */
	private static final int EMPTY_LIST_STATUS_LOADING       = 0;
	/**
	 * Status codes accepted by setEmptyListStatus; each selects which single empty-view child is
	 * visible.
	 */
	private static final int EMPTY_LIST_STATUS_ERROR         = 1;
	private static final int EMPTY_LIST_STATUS_ERROR_NETWORK = 2;
	private static final int EMPTY_LIST_STATUS_EMPTY         = 3;
	
	/** Views */
	private LinearLayout mListView;
	private LinearLayout mLoadingView;
	private ProgressBar mPBLoaging;
	private View mCVEmptyList;
	private View mCVError;
	private View mCVErrorNetwork;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragment_createactivityselectsport, container, false);
		
		mListView = (LinearLayout) view.findViewById(R.id.cv_list);
        mLoadingView = (LinearLayout) view.findViewById(R.id.cv_loading);
        mPBLoaging = (ProgressBar) view.findViewById(R.id.pb_loading);
        mCVEmptyList = view.findViewById(R.id.cv_empty);
        mCVError = view.findViewById(R.id.cv_error);
        mCVErrorNetwork = view.findViewById(R.id.cv_network_error);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity();
		
		configureViews();
		
		// An empty list and adapter are installed first so the list has an adapter before the
		// first response; onSuccess swaps in a new adapter built from the server data.
		mData = new ArrayList<CreateActivitySportDTO>();
		mSportsAdapter = new PlayerSportsAdapter(getActivity(), mData);
		setListAdapter(mSportsAdapter);

		loadData();
		
		//Check that the user has a photo
		checkUserPhoto();
	}
	
	/**
	 * The zero-height header shifts every adapter row down by one position, which onListItemClick
	 * undoes by subtracting 1.
	 */
	private void configureViews() {
		// Empty padding view as list header, and as footer on API 11 and newer
		TextView padding = new TextView(getActivity());
		padding.setHeight(0);
		getListView().addHeaderView(padding);
		// The same padding view is added as a footer only when SDK_INT is above GINGERBREAD_MR1
		// (API 10).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			getListView().addFooterView(padding);
		}
		
		mCVError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEmptyListStatus(EMPTY_LIST_STATUS_LOADING);
				loadData();
			}
		});
		
		mCVErrorNetwork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEmptyListStatus(EMPTY_LIST_STATUS_LOADING);
				loadData();
			}
		});		
	}
	
	private void checkUserPhoto(){
		if(!PhotoUploadManager.userHasPhoto(mContext)){
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Positive starts photo selection; negative finishes the host activity, so the
					// screen cannot be used without a photo unless one is chosen.
					switch (which){
					case DialogInterface.BUTTON_POSITIVE:
						startPhotoUpload();
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						getActivity().finish();
						break;
					}
				}
			};
			
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(R.string.create_activity_no_image_text)
			.setPositiveButton(R.string.create_activity_no_image_accept, dialogClickListener)
			.setNegativeButton(R.string.create_activity_no_image_cancel, dialogClickListener);
			
			// Cancelling the dialog (for example with back) is treated like the negative button
			// and also finishes the activity.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					getActivity().finish();
				}
			});

			builder.show();
		}
	}
	
	private void startPhotoUpload(){
		// The manager is created lazily on first use and reused afterwards; onActivityResult only
		// forwards results once it exists.
		if(mPhotoUploadManager == null){
			mPhotoUploadManager = new PhotoUploadManager(mContext, new PhotoUploadManager.BasicPhotoUploadManagerListener() {
				@Override
				public void photoStartActivityForResult(Intent intent, int code) {
					startActivityForResult(intent, code);
				}
				@Override
				public void onTakePhotoCancelled() {
					getActivity().finish();
				}
			});
		}
		mPhotoUploadManager.selectPhoto(mContext, false);
	}
	
	@Override
	public void onActivityResult(int requestCode, int                      resultCode, android.content.Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		if(mPhotoUploadManager != null) mPhotoUploadManager.onActivityResult(requestCode, resultCode, data);
	}
	
	private void loadData(){
		SimpleNotifiedHttpClient<CreateActivitySportsResponseDTO> sportsDelegate = new SimpleNotifiedHttpClient<CreateActivitySportsResponseDTO>(){

			@Override
			public void onSuccess(CreateActivitySportsResponseDTO object) {
				mData = object.getResult();
				mSportsAdapter = new PlayerSportsAdapter(mContext, mData ,true);
				setListAdapter(mSportsAdapter);
				setEmptyListStatus(EMPTY_LIST_STATUS_EMPTY);
			}
			
			@Override
			public void onFailure(int statusCode){
				// A status code of -1 selects the network error view; any other code selects the
				// generic error view.
				if(statusCode == -1){
					setEmptyListStatus(EMPTY_LIST_STATUS_ERROR_NETWORK);
				}else{
					setEmptyListStatus(EMPTY_LIST_STATUS_ERROR);
				}
				
				// Only the failure path calls enableLoading(false), making cv_list visible and
				// hiding cv_loading.
				enableLoading(false);
			}
		};
		// Loading status is set before the request, so a retry tap from either error view shows
		// the progress bar again.
		setEmptyListStatus(EMPTY_LIST_STATUS_LOADING);
		// The request sends the session, the value 0 and the current time in milliseconds, tagged
		// with the create-activity-sports service constant.
		ActivitiesLogic.getInstance().asyncCreateActivitySports(SessionManager.getSession(mContext), 0, System.currentTimeMillis(), sportsDelegate, YWPServicesConstants.SERVICE_CREATE_ACTIVITY_SPORTS);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int itemPosition, long id) {
		// Positions are offset by the header: with 3 sports, positions 1 to 3 map to mData indices
		// 0 to 2, and position 4 opens SportsActivity.
		if(itemPosition == mData.size()+1) { // +1 because of the added view at the beggining for space
			Intent i = new Intent(mContext, SportsActivity.class);
			startActivity(i);
		}else{
			CreateActivitySportDTO sportSelected = mData.get(itemPosition-1);//-1 because of the added view at the beggining for space
			
			Intent iCreate = new Intent(getActivity(),CreateActivityActivity.class);
			iCreate.putExtra("sportSelected", sportSelected);
			
			startActivity(iCreate);
			// The host activity is finished after starting creation, so back navigation does not
			// return to sport selection.
			getActivity().finish();
		}
	}
	
	/**
	 * Switches visibility between cv_list and cv_loading; true shows loading, false shows the list
	 * container.
	 */
	public void enableLoading(boolean active){
		if (active){
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
		}else{
			mListView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the views matching the given empty list status
	 */
	private void setEmptyListStatus(int emptyListStatus) {
		// Each known status makes exactly one of the four views visible; an unknown value falls
		// back to the loading layout.
		switch (emptyListStatus) {
		case EMPTY_LIST_STATUS_LOADING:
			mPBLoaging.setVisibility(View.VISIBLE);
			mCVEmptyList.setVisibility(View.GONE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.GONE);
			break;

		case EMPTY_LIST_STATUS_ERROR:
			mPBLoaging.setVisibility(View.GONE);
			mCVEmptyList.setVisibility(View.GONE);
			mCVError.setVisibility(View.VISIBLE);
			mCVErrorNetwork.setVisibility(View.GONE);
			break;

		case EMPTY_LIST_STATUS_ERROR_NETWORK:
			mPBLoaging.setVisibility(View.GONE);
			mCVEmptyList.setVisibility(View.GONE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.VISIBLE);
			break;
			
		case EMPTY_LIST_STATUS_EMPTY:
			mPBLoaging.setVisibility(View.GONE);
			mCVEmptyList.setVisibility(View.VISIBLE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.GONE);
			break;

		default:
			mPBLoaging.setVisibility(View.VISIBLE);
			mCVEmptyList.setVisibility(View.GONE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Because onResume follows onViewCreated, the first display issues two requests, and
		// returning from SportsActivity or the photo picker reloads the list.
		loadData();
	}

}

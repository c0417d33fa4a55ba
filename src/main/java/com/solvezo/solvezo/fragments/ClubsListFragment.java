/*
 * Searches clubs by name on the server and lets the user join one from the result list. A term
 * given to searchByName, or a retry tapped on an error view, goes through findClubs, which
 * remembers the term and asks for rows 0 to 100. The shared delegate then either installs a new
 * adapter or shows an error view. Tapping a public club joins it at once, while a private club
 * first asks for a code in a dialog, and a successful join finishes the hosting activity. Every
 * method dereferences the views cached in onCreateView, so they must be found there first.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.adapters.ClubsAdapter;
import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.ListBaseFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.GroupsLogic;
import com.solvezo.solvezo.sgen.model.dto.ClubOldDTO;
import com.solvezo.solvezo.sgen.model.dto.FindClubsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.FindClubsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.JoinGroupRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class ClubsListFragment extends ListBaseFragment {

	/**
	 * The hosting activity, captured in onViewCreated. The join callbacks cast it to Activity to
	 * show Crouton messages.
	 */
	private Context mContext;
	/**
	 * Current results. Each successful search or flush replaces the whole list rather than
	 * changing it, and onListItemClick indexes it.
	 */
	private List<ClubOldDTO> mData;

	private ClubsAdapter mClubsAdapter;
	private SimpleNotifiedHttpClient<FindClubsResponseDTO> mFindClubsDelegate;
	/**
	 * Term of the most recent findClubs call, which both error views reuse when tapped.
	 */
	private String mLastClubName;
	
	// Loading Data GUI
	private LinearLayout mListView;
	/**
	 * The full-screen loading container that enableLoading shows in place of mListView while a
	 * join runs. It is separate from mPBLoaging, which belongs to the empty-list states.
	 */
	private LinearLayout mLoadingView;
	private ProgressBar mPBLoaging;
	private View mCVEmptyList;
	private View mCVError;
	private View mCVErrorNetwork;
	
	/**
	 * Selectors for setEmptyListStatus. Each one makes exactly one of the progress bar, empty
	 * view, error view or network-error view visible.
	 */
	private static final int EMPTY_LIST_STATUS_LOADING = 0;
	private static final int EMPTY_LIST_STATUS_ERROR = 1;
	private static final int EMPTY_LIST_STATUS_ERROR_NETWORK = 2;
	private static final int EMPTY_LIST_STATUS_EMPTY = 3;
	
	/**
	 * Only inflates the layout and caches its views. Listeners, adapter and delegate are set up
	 * afterwards in onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

	    View view = inflater.inflate(R.layout.fragment_clubslist, container, false);
	    mListView = (LinearLayout) view.findViewById(R.id.cv_list);
	    mLoadingView = (LinearLayout) view.findViewById(R.id.cv_loading);
	    mPBLoaging = (ProgressBar) view.findViewById(R.id.pb_loading);
	    mCVEmptyList = view.findViewById(R.id.cv_empty);
	    mCVError = view.findViewById(R.id.cv_error);
	    mCVErrorNetwork = view.findViewById(R.id.cv_network_error);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mContext = getActivity();
		configureViews();
		
		// mData is non-null from here on. Until the first search the list is empty and the
		// empty-state view is shown.
		mData = new ArrayList<ClubOldDTO>();

		mClubsAdapter = new ClubsAdapter(getActivity(), mData);
		setListAdapter(mClubsAdapter);
		
		// Must run before any search, because findClubs hands mFindClubsDelegate to the request as
		// is.
		configureDelegates();
		
		setEmptyListStatus(EMPTY_LIST_STATUS_EMPTY);
	}
	
	private void configureViews(){
		//FIX Header Margin
        TextView padding = new TextView(getActivity());
        // The zero-height header takes list position 0, which is why onListItemClick subtracts one
        // before indexing mData.
        padding.setHeight(0);
        getListView().addHeaderView(padding);
        // The same padding view is also added as a footer, but only on releases newer than
        // Gingerbread MR1.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
        	getListView().addFooterView(padding);
	    }
        //END Header Margin
        
        mCVError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping either error view switches back to the progress indicator and runs the last search again.
				setEmptyListStatus(EMPTY_LIST_STATUS_LOADING);
				findClubs(mLastClubName, 0, 100);
				
			}
		});
        mCVErrorNetwork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEmptyListStatus(EMPTY_LIST_STATUS_LOADING);
				findClubs(mLastClubName, 0, 100);
			}
		});
	}
	
	private void configureDelegates() {
		mFindClubsDelegate = new SimpleNotifiedHttpClient<FindClubsResponseDTO>(){
			@Override
			public void onSuccess(FindClubsResponseDTO result) {
				// A new adapter is built around the returned list, so mData and the adapter always
				// refer to the same list that clicks index.
				mData = result.getResult();
				
				mClubsAdapter = new ClubsAdapter(mContext, mData);
		    	setListAdapter(mClubsAdapter);

		    	// Success always returns to the empty-list status, which hides the progress bar
		    	// and both error views.
		    	setEmptyListStatus(EMPTY_LIST_STATUS_EMPTY);
			}

			@Override
			public void onFailure(int errorCode) {
				// An errorCode of -1 selects the network-error view and any other code the generic
				// error view. Both retry the last search when tapped.
				if (errorCode == (-1)) {
					setEmptyListStatus(EMPTY_LIST_STATUS_ERROR_NETWORK);
				}
				else{
					setEmptyListStatus(EMPTY_LIST_STATUS_ERROR);
				}
				enableLoading(false);
			}
		};		
	}
	
	/**
	 * The term is stored before the request is sent, so a retry after a failure repeats it.
	 * rowFrom and rowTo are passed through unchanged, and every caller here uses 0 and 100.
	 */
	private void findClubs(String name, int rowFrom, int rowTo){
		mLastClubName = name;
		FindClubsRequestDTO request = new FindClubsRequestDTO();
		request.setIdSession(SessionManager.getSession(mContext));
		request.setSearchText(name);
		request.setRowFrom(rowFrom);
		request.setRowTo(rowTo);
		GroupsLogic.getInstance().asyncFindClubs(request, mFindClubsDelegate, YWPServicesConstants.SERVICE_FIND_CLUBS);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Undoes the header offset: list position 3 maps to mData index 2.
		position = position-1;
		ClubOldDTO club  = mData.get(position);
		if (club.getPrivate()) {
			//PRIVATE CLUB
			launchPrivateCodeDialog(club.getClubId());
		}
		else{
			//PUBLIC CLUB
			joinClubGroup(club.getClubId(), YWPEnums.ClubGroupType.Club, null);
		}
	}
	
	public void searchByName(String clubName) {
		if (TextUtils.isEmpty(clubName)) {
			setEmptyListStatus(EMPTY_LIST_STATUS_EMPTY);
			// The adapter is only rebuilt when there are results to clear, so repeated empty
			// searches just reset the status. TextUtils.isEmpty also treats a null term as empty.
			if (mData != null && !mData.isEmpty()) {
				//FLUSH PREVIOUS RESULTS
				mData = new ArrayList<ClubOldDTO>();
		    	mClubsAdapter = new ClubsAdapter(mContext, mData);
		    	setListAdapter(mClubsAdapter);
			}
		}
		else{
			// A non-empty term shows the progress bar and queries the server. The list is replaced
			// only when the response arrives.
			setEmptyListStatus(EMPTY_LIST_STATUS_LOADING);
			findClubs(clubName, 0, 100);
		}
	}
	
	/**
	 * idClub is final so the OK listener can capture it. The code is read when OK is pressed and
	 * is sent as typed, even if empty, while Cancel only dismisses the dialog.
	 */
	private void launchPrivateCodeDialog(final int idClub){
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(getString(R.string.clubs_code_title));
		alert.setMessage(getString(R.string.clubs_code_advice));

		final View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_private_club, null);
		final EditText input = (EditText)v.findViewById(R.id.et_edittext);
		
		alert.setView(v);

		alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			String code = input.getEditableText().toString();
			joinClubGroup(idClub, YWPEnums.ClubGroupType.Club, code);
		  }
		});

		alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    dialog.cancel();
		  }
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}
	
	/**
	 * code is null for public clubs and the typed code for private ones. The loading container is
	 * shown before the request; failure hides it again, and success finishes the activity only
	 * while the fragment is still attached.
	 */
	private void joinClubGroup(int clubGroupId, int type, String code){
		JoinGroupRequestDTO request = new JoinGroupRequestDTO();
		request.setIdSession(SessionManager.getSession(mContext));
		request.setIdClubGroup(clubGroupId);
		request.setType(type);
		request.setSecureCode(code);
		enableLoading(true);
		GroupsLogic.getInstance().asyncJoinGroup(request, new SimpleNotifiedHttpClient<ResultDTO>(){
			
			@Override
			public void onSuccess(ResultDTO result) {
				Crouton.makeText((Activity)mContext, R.string.club_group_join_ok, Style.ALERT).show();
				if (getActivity() != null) {
					getActivity().finish();
				}
			}

			// Order matters here. The invalid-code check runs first, any other positive code then
			// counts as a join failure, -1 as a connection error, and zero or any other negative
			// code gets the generic failure message.
			@Override
			public void onFailure(int errorCode) {
				// invalid secure code for a private club
				if (errorCode == YWPEnums.ClubGroupError.InvalidCode) {
					Crouton.makeText((Activity)mContext, R.string.club_group_join_invalid_code, Style.ALERT).show();
				}
				else if(errorCode > 0){
					Crouton.makeText((Activity)mContext, R.string.club_group_join_fail, Style.ALERT).show();
				}
				else if (errorCode == (-1)) {
					Crouton.makeText((Activity)mContext, R.string.connection_error, Style.ALERT).show();
				}
				else{
					Crouton.makeText((Activity)mContext, R.string.failure_alert, Style.ALERT).show();
				}
				enableLoading(false);
			}
		}, YWPServicesConstants.SERVICE_JOIN_CLUBGROUP);
	}
	
	/**
	 * Swaps the list container for the loading container. It is used around join requests and is
	 * independent of setEmptyListStatus.
	 */
	public void enableLoading(boolean active){
		if (active) {
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
		}
		else{
			mListView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		}
	}
	/**
	 * An unknown status falls through to default and looks exactly like EMPTY_LIST_STATUS_LOADING.
	 */
	private void setEmptyListStatus(int status) {
		switch (status) {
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
	
}

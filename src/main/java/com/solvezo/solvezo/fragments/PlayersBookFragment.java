/*
 * Lists the players for the host's activity and sends a book request for the player the user taps.
 * onCreateView binds the four status containers and makes both error containers retry the load.
 * onViewCreated adds a zero-height header, installs the adapter and starts the first request
 * through initContacts. getActivityPlayers fills mData from the service and copies it into
 * mDataFiltered, which the adapter shows and searchByName rebuilds by name prefix. Tapping a row
 * maps the list position back into mDataFiltered and calls sendPlayerBook, which finishes the host
 * on success. Both requests read the activity id from the host, so the host must be a
 * SendBooksActivity.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.SendBooksActivity;
import com.solvezo.solvezo.adapters.PlayersInvitationAdapter;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.SearchableListFragment;
import com.solvezo.solvezo.fragments.base.ValidableInterface;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.model.dto.ActivityBookRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayersToActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayersToActivityResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerActivityDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class PlayersBookFragment extends SearchableListFragment implements ValidableInterface {

	/**
	 * Status codes for setStatus; each one makes exactly one of the four containers visible.
	 */
	private static final int STATUS_LOADING = 0;
	private static final int STATUS_ERROR = 1;
	private static final int STATUS_ERROR_NETWORK = 2;
	private static final int STATUS_LOADED = 3;
	
	// Variables
	private Context mContext;
	private PlayersInvitationAdapter mPlayersInvitationAdapter;
	/**
	 * Full list from the last successful response; searchByName always filters from this list.
	 */
	private List<PlayerActivityDTO> mData;
	/**
	 * Rows the adapter currently shows and that onListItemClick indexes into; initContacts creates
	 * it before the first request is sent.
	 */
	private List<PlayerActivityDTO> mDataFiltered;
	
	// GUI
	private LinearLayout  mCVMain, mCVLoading;
	private View mCVError, mCVErrorNetwork;
	
	// Delegates
	private SimpleNotifiedHttpClient<ListPlayersToActivityResponseDTO> mPlayersDelegate;
		
	/* ********************************************************************************************
	 * Lifecycle
	 * ******************************************************************************************** */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_userslist, container, false);
	
		// GUI
		mCVMain = (LinearLayout) view.findViewById(R.id.cv_list);
		mCVLoading = (LinearLayout) view.findViewById(R.id.cv_loading);	
		mCVError =  view.findViewById(R.id.cv_error);
		mCVErrorNetwork =  view.findViewById(R.id.cv_network_error);
		
		// Various
		mContext = getActivity();
		
		// Actions
		mCVError.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping either error container shows the loading status and restarts the
				// request.
				refreshList();
			}
		});
		
		mCVErrorNetwork.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshList();
			}
		});
		
		return view;
	}

	private void refreshList() {
		// Status
		setStatus(STATUS_LOADING);
		// load
		getActivityPlayers();
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            
            // Clears any adapter before the header is added; the real adapter is set only
            // afterwards, because older ListView versions accept header views only before
            // setAdapter.
            setListAdapter(null);
    		/* Zero-height header (and footer on newer SDKs) around the list. */
    		TextView padding = new TextView(getActivity());
    		padding.setHeight(0);
    		// The header takes list position 0, which is why onListItemClick subtracts one.
    		getListView().addHeaderView(padding);
    		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
    		    getListView().addFooterView(padding);
    		
            /* ********************************************************************************************
    		 * Players list
    		 * ******************************************************************************************** */
            
    		initContacts();
    			            
            // Starts with an empty list so the adapter has data to show until the first response
            // arrives.
            mData = new ArrayList<PlayerActivityDTO>();
            mPlayersInvitationAdapter = new PlayersInvitationAdapter(mContext, mData);
            setListAdapter(mPlayersInvitationAdapter);
    }
	
	private void initContacts() {
		
		// The filtered list must exist before the request goes out, because the success handler
		// appends to it.
		mDataFiltered = new ArrayList<PlayerActivityDTO>();
		
		// Loading
		setStatus(STATUS_LOADING);
		
		// Get players
		getActivityPlayers();
	}

	/* ********************************************************************************************
	 * WS Calls
	 * ******************************************************************************************** */
	
	public void getActivityPlayers()  {
			
			// The delegate is built once; its callbacks read the fragment's fields when they run,
			// so retries can reuse it.
			if (mPlayersDelegate == null) {
	
				mPlayersDelegate = new SimpleNotifiedHttpClient<ListPlayersToActivityResponseDTO>() {
		
					@Override
		            public void onSuccess(ListPlayersToActivityResponseDTO result) {
						
						// The adapter first gets the full list and is then switched to the
						// filtered copy, which stays on screen and is what row positions refer to.
						mData = result.getResult();
						mDataFiltered.addAll(mData);
						mPlayersInvitationAdapter.setData(mData);
						mPlayersInvitationAdapter.notifyDataSetChanged();
						
						mPlayersInvitationAdapter.setData(mDataFiltered);
						mPlayersInvitationAdapter.notifyDataSetChanged();
						
						setStatus(STATUS_LOADED);
					}
		
					@Override
					public void onFailure(int errorCode) {
						
						// An error code of -1 is treated as a connection problem and shows the
						// network error container; any other code shows the generic error
						// container. Both containers retry the load when tapped.
						if(errorCode==-1)  {
							Crouton.makeText((Activity)mContext, R.string.connection_error, Style.ALERT).show();
							setStatus(STATUS_ERROR_NETWORK);
						}
						else {
							Crouton.makeText((Activity)mContext, R.string.failure_alert, Style.ALERT).show();
							setStatus(STATUS_ERROR);
						}
					}
				};
			}
			
			// Get Id activity
            int idActivity = ((SendBooksActivity)getActivity()).getIdActivity();
            
			// Request
			ListPlayersToActivityRequestDTO request = new ListPlayersToActivityRequestDTO();
			
			// The request carries the session id and the host's activity id; the cast above fails
			// if the fragment is attached to any other activity.
			request.setIdSession(SessionManager.getSession(mContext));
			request.setIdActivity(idActivity);
			request.setPlayerTypes(1);
			
			// The result arrives through mPlayersDelegate above, which updates the lists and the
			// status.
			ActivitiesLogic.getInstance().asyncListPlayersToActivity(request, mPlayersDelegate, YWPServicesConstants.SERVICE_LIST_PLAYERS_TO_ACTIVITY);
	}
	
	@Override
	public void searchByName(String value) {
		
		// Rebuilds the filtered list in place, so the adapter keeps the same list object.
		mDataFiltered.clear();
		
		// A blank value such as "  " restores every player.
		if(value.trim().equals("")) {
			mDataFiltered.addAll(mData);
		}
		else {
			
			for(PlayerActivityDTO user:mData) {
				
				// Case-insensitive prefix match: the value "an" keeps "Andrea" and "ANA" but skips
				// "Dan" and a one-letter name like "A". Null names never match, and the value is
				// not trimmed, so a leading space must match too.
				if(user.getName()!=null && user.getName().length()>=value.length() && 
						user.getName().substring(0, value.length()).equalsIgnoreCase(value)) 
					mDataFiltered.add(user);
				
				// Players with a negative id are always listed
				if(user.getIdPlayer()<0)
					mDataFiltered.add(user);
			}
		}
		
		mPlayersInvitationAdapter.setData(mDataFiltered);
		mPlayersInvitationAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		super.onListItemClick(l, v, position, id);
		
		// List position 1 is the first filtered row, because position 0 is the header added in
		// onViewCreated.
		PlayerActivityDTO element = mDataFiltered.get(position-1); // 1 es el tamaño del header
		
		// Enviar book a jugador
		sendPlayerBook(element.getIdPlayer());
	}
	
	/* ********************************************************************************************
	 * Validation
	 * ******************************************************************************************** */

	@Override
	public void ok() {

		// n/a
	}
	
	/* ********************************************************************************************
	 * WS Calls
	 * ******************************************************************************************** */
	
	private void sendPlayerBook(int playerId) {
		
		// Get idActivity
        int idActivity = ((SendBooksActivity)getActivity()).getIdActivity();
                
		// Uses the same session and host activity id as the list request, plus the id of the
		// player that was tapped.
		ActivityBookRequestDTO request = new ActivityBookRequestDTO();
		request.setIdSession(SessionManager.getSession(mContext));
		request.setIdActivity(idActivity);
		request.setIdPlayerToBook(playerId);
		
		// Progress
		setStatus(STATUS_LOADING);
		
		// Perform query
		ActivitiesLogic.getInstance().asyncActivityBook(request, 
				new SimpleNotifiedHttpClient<ResultDTO>() {

			public void onSuccess(ResultDTO result) {
				
				// The host may already be gone when the response arrives, hence the null check
				// before finishing it.
				if (getActivity() != null) {
					getActivity().finish();
				}
			}

			public void onFailure(int errorCode) {

				// Codes 1301 and 1302 get their own messages, -1 gets the connection message, and
				// any other code gets the generic failure message. In every case the list is shown
				// again so the user can pick another player.
				if(errorCode == 1301)  
					Crouton.makeText((Activity)mContext, R.string.complete_activity_info_not_join, Style.ALERT).show();
				else if(errorCode == 1302)  
					Crouton.makeText((Activity)mContext, R.string.activity_cancelled, Style.ALERT).show();
				else if(errorCode == -1) 
					Crouton.makeText((Activity)mContext, R.string.connection_error, Style.ALERT).show();
				else 
					Crouton.makeText((Activity)mContext, R.string.failure_alert, Style.ALERT).show();
				
				// GUI
				setStatus(STATUS_LOADED);
			}
		}, YWPServicesConstants.SERVICE_ACTIVITY_BOOK);
		

	}
	
	/* ********************************************************************************************
	 * Status
	 * ******************************************************************************************** */

	private void setStatus(int status) {

		// Any other value leaves the current visibility unchanged.
		switch (status) {

		case STATUS_LOADING:

			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.VISIBLE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.GONE);
			break;

		case STATUS_ERROR:

			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.GONE);
			mCVError.setVisibility(View.VISIBLE);
			mCVErrorNetwork.setVisibility(View.GONE);

			break;

		case STATUS_ERROR_NETWORK:

			mCVMain.setVisibility(View.GONE);
			mCVLoading.setVisibility(View.GONE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.VISIBLE);
			break;

		case STATUS_LOADED:

			mCVMain.setVisibility(View.VISIBLE);
			mCVLoading.setVisibility(View.GONE);
			mCVError.setVisibility(View.GONE);
			mCVErrorNetwork.setVisibility(View.GONE);
			break;
		}
	}
		
}

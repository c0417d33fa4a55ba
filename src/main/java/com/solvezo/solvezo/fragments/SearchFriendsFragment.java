/*
 * Shows the session user's friends, fetched from a remote friends-search service, and switches
 * between a list panel, a loading panel and two error panels. onCreateView binds the panels and
 * makes both error panels retry. onViewCreated sets up the list and its adapter, then starts the
 * first search. searchPlayers sends the session, search text and row range through one callback
 * that is built once. On success the callback replaces the adapter's data; on failure it picks an
 * error panel from the error code. searchByName is where typed text enters.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.ProfileActivity;
import com.solvezo.solvezo.adapters.PlayersOldAdapter;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.SearchableListFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.sgen.model.dto.FriendsSearchRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.FriendsSearchResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerOldDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendsFragment  extends SearchableListFragment {

	/**
	 * Panel states, read only by setStatus.
	 */
	private static final int STATUS_LOADING = 0;
    private static final int STATUS_ERROR = 1;
    private static final int STATUS_ERROR_NETWORK = 2;
    private static final int STATUS_LOADED = 3;
		    
    private PlayersOldAdapter mUsersAdapter;
    private List<PlayerOldDTO> mData;
    
    //Views
    private LinearLayout mCVMain;
    private LinearLayout mCVLoading;
    private View mCVError;
    private View mCVErrorNetwork;
    
    private SimpleNotifiedHttpClient<FriendsSearchResponseDTO> mPlayersDelegate;
    
    private Context ctx;
    
      

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
		View view = inflater.inflate(R.layout.fragment_userslist, container, false);
        mCVMain = (LinearLayout)view.findViewById(R.id.cv_list);
        mCVLoading = (LinearLayout)view.findViewById(R.id.cv_loading);
        mCVError = view.findViewById(R.id.cv_error);
        mCVErrorNetwork = view.findViewById(R.id.cv_network_error);
        mCVError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// A retry always reloads with an empty query and 100 rows, not with the last text
            	// typed.
            	searchPlayers("",100);
            }
        });
        mCVErrorNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	searchPlayers("",100);
            }
        });
        // Kept for the callbacks, which cast it to Activity for Crouton and pass it to
        // SessionManager.
        ctx = getActivity();
        return view;
    }

	      
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A zero-height header shifts every list position by one, so the click handler subtracts
        // 1.
        TextView padding = new TextView(getActivity());
        padding.setHeight(0);
        // Any adapter is cleared before the header and footer are added; the real adapter is
        // attached further down.
        getListView().setAdapter(null);
        getListView().addHeaderView(padding);
        // On API 10 and below only the header is added.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
        	getListView().addFooterView(padding);
        }

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent iProfile = new Intent(getActivity(), ProfileActivity.class);
                // Maps the list position back to a data index past the header, e.g. the first
                // friend row is position 1 and becomes item 0.
                iProfile.putExtra("idPlayer", ((PlayersOldAdapter) getListAdapter()).getItem(position - 1).getIdPlayer());
                startActivity(iProfile);
            }
        });

        // An empty list lets the adapter exist before the first response arrives.
        mData = new ArrayList<PlayerOldDTO>();
        mUsersAdapter = new PlayersOldAdapter(getActivity(), mData);
        setListAdapter(mUsersAdapter);
             
        searchPlayers("",100);
    }

    private void searchPlayers(String query, int howMany){
		// The callback is created on the first call and reused by every later search and retry.
		if (mPlayersDelegate==null){
			mPlayersDelegate = new SimpleNotifiedHttpClient<FriendsSearchResponseDTO>() {
                public void onSuccess(FriendsSearchResponseDTO result) {
                	// The server's list replaces mData and is handed to the adapter, so a new
                	// search fully replaces the old rows.
                	mData = result.getResult();
                    mUsersAdapter.setData(mData);
                    mUsersAdapter.notifyDataSetChanged();
                    setStatus(STATUS_LOADED);
                }
                public void onFailure(int errorCode) {
                	// -1 signals a connection error
                	if (errorCode==-1){
                		// Code -1 gets the network panel and a connection alert; any other code
                		// gets the generic panel and alert.
                		setStatus(STATUS_ERROR_NETWORK);
                		Crouton.makeText((Activity)ctx, R.string.connection_error, Style.ALERT).show();
                	} else {
                		setStatus(STATUS_ERROR);
                		Crouton.makeText((Activity)ctx, R.string.failure_alert, Style.ALERT).show();
                	}
                }
            };
		}
		// The loading panel hides the list until the callback switches the status.
		setStatus(STATUS_LOADING);
		FriendsSearchRequestDTO request = new FriendsSearchRequestDTO();
		request.setIdSession(SessionManager.getSession(ctx));
		request.setSearchText(query);
		// Requests rows from 0 up to howMany, which is 100 at every call here.
		request.setRowFrom(0);
		request.setRowTo(howMany);
		PlayersLogic.getInstance().asyncFriendsSearch(request, mPlayersDelegate, YWPServicesConstants.SERVICE_PLAYER_FRIENDS_SEARCH);
	}
    
	@Override
	public void searchByName(String searchText) {
		setStatus(STATUS_LOADING);
		// Blank or whitespace-only text becomes "", so "  " loads the same list as the first load;
		// other text is sent untrimmed, as typed.
		if (!searchText.trim().equals("")){
			searchPlayers(searchText,100);
		} else {
			searchPlayers("", 100);
		}		
	}
	  
	/**
	 * Each known status shows exactly one of the four panels and hides the rest; an unknown value
	 * changes nothing.
	 */
	private void setStatus(int status){
    	switch (status){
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

/*
 * Shows the players of one activity whose join status is InvitationRejected or Left, with no
 * delete controls. onCreateView binds the four panels and reads the activity id from the host
 * ActivityPlayersActivity. onViewCreated adds a zero-height header and calls initContacts, which
 * creates the shared response callback and issues the first request. Tapping an error panel goes
 * through refreshList, which resends the request with the same callback. setStatus shows the
 * loading panel while a reply is awaited and the list or an error panel afterwards. Tapping a row
 * opens that player's profile.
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
import com.solvezo.solvezo.activities.ActivityPlayersActivity;
import com.solvezo.solvezo.activities.ProfileActivity;
import com.solvezo.solvezo.adapters.ActivityPlayersAdapter;
import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.ListBaseFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.model.dto.GetActivityPlayersRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityPlayersResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class ActivityPlayersRejectedFragment extends ListBaseFragment implements AdapterView.OnItemClickListener {

	private ActivityPlayersAdapter mActivityPlayersAdapter;

	/**
	 * Rejected and departed players from the last successful reply, backing the adapter built in
	 * onSuccess.
	 */
	private List<PlayerDTO> mData;
	private int mIdActivity;
	private Context mContext;
	private LinearLayout mCVMain;
	private LinearLayout mCVLoading;
	private LinearLayout mCVError;
	private LinearLayout mCVErrorNetwork;
	
	/**
	 * Created once in initContacts and reused by every refreshList; it is null until then.
	 */
	private SimpleNotifiedHttpClient<GetActivityPlayersResponseDTO> mPlayersDelegate;
	
	private final static int STATUS_LOADING = 0;
	private final static int STATUS_ERROR = 1;
	private final static int STATUS_ERROR_NETWORK = 2;
	private final static int STATUS_LOADED = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_userslistrejected, container, false);
		mCVMain = (LinearLayout)view.findViewById(R.id.cv_list);
		mCVLoading = (LinearLayout)view.findViewById(R.id.cv_loading);
		mCVError = (LinearLayout)view.findViewById(R.id.cv_error);
		mCVErrorNetwork = (LinearLayout)view.findViewById(R.id.cv_network_error);
		mContext = getActivity();
		// Tapping an error panel reloads. These panels are made visible only by mPlayersDelegate's
		// onFailure, so the delegate is set whenever this fires.
		mCVError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshList();
			}
		});
		mCVErrorNetwork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshList();
			}
		});
		
		// The host must be ActivityPlayersActivity or the cast throws. The id is stored here,
		// before onViewCreated sends the first request.
		mIdActivity = ((ActivityPlayersActivity) getActivity()).getIActivity();
		
		return view;
	}
	
	private void refreshList() {
		setStatus(STATUS_LOADING);
		GetActivityPlayersRequestDTO request = new GetActivityPlayersRequestDTO();
		request.setIdSession(SessionManager.getSession(mContext));
		request.setIdActivity(mIdActivity);
		request.setTs(System.currentTimeMillis());
		ActivitiesLogic.getInstance().asyncGetActivityPlayers(request, mPlayersDelegate, YWPServicesConstants.SERVICE_ACTIVITY_GET_PLAYERS);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Header and footer go onto a list with no adapter; onSuccess sets the filtered adapter
		// afterwards.
		setListAdapter(null);
		// Zero-height spacer used as list header (and footer on newer APIs).
		TextView padding = new TextView(getActivity());
		padding.setHeight(0);
		// This header sits at position 0, so every player appears one position later than its
		// adapter index.
		getListView().addHeaderView(padding);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
			getListView().addFooterView(padding);

		getListView().setOnItemClickListener(this);
		initContacts();
	}

	/**
	 * Needs the panels, mContext and mIdActivity from onCreateView, hence it is called only from
	 * onViewCreated.
	 */
	private void initContacts() {

		mPlayersDelegate = new SimpleNotifiedHttpClient<GetActivityPlayersResponseDTO>() {
			@Override
			public void onSuccess(final GetActivityPlayersResponseDTO result) {
				List<PlayerDTO> filteredPlayers = new ArrayList<PlayerDTO>();
				for (PlayerDTO p : result.getResult()) {
					// Keeps players with either InvitationRejected or Left status, in reply order.
					// If none match, the loaded state shows an empty list.
					if (p.getPlayerJoinStatus() == YWPEnums.ActivityJoinStatus.InvitationRejected || p.getPlayerJoinStatus() == YWPEnums.ActivityJoinStatus.Left) {
						filteredPlayers.add(p);
					}
				}
				mData = filteredPlayers;
				// The two-argument constructor passes no fragment and sets no delete option.
				mActivityPlayersAdapter = new ActivityPlayersAdapter(mContext,
						mData);
				setListAdapter(mActivityPlayersAdapter);
				setStatus(STATUS_LOADED);
			}

			@Override
			public void onFailure(final int errorCode) {
				// An errorCode of -1 shows the network panel with the connection message; any
				// other value shows the generic error panel with the failure message.
				if (errorCode == -1) {
					setStatus(STATUS_ERROR_NETWORK);
					Crouton.makeText((Activity)mContext, R.string.connection_error, Style.ALERT).show();
				} else {
					setStatus(STATUS_ERROR);
					Crouton.makeText((Activity)mContext, R.string.failure_alert, Style.ALERT).show();
				}
			}
		};

		setStatus(STATUS_LOADING);
		GetActivityPlayersRequestDTO request = new GetActivityPlayersRequestDTO();
		request.setIdSession(SessionManager.getSession(mContext));
		request.setIdActivity(mIdActivity);
		request.setTs(System.currentTimeMillis());
		ActivitiesLogic.getInstance().asyncGetActivityPlayers(request, mPlayersDelegate, YWPServicesConstants.SERVICE_ACTIVITY_GET_PLAYERS);
		
	}
	
	
	/**
	 * Exactly one panel is visible afterwards. Unmatched values change nothing.
	 */
	private void setStatus(int status) {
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent iProfile = new Intent(getActivity(), ProfileActivity.class);
		ActivityPlayersAdapter adapter = (ActivityPlayersAdapter) getListAdapter();
		// Position minus one undoes the header offset, so a tap at position 2 opens the player at
		// adapter index 1.
		iProfile.putExtra("idPlayer", adapter.getItem(position - 1).getId());
		startActivity(iProfile);
	}

}

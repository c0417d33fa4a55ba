/*
 * Shows the players of one activity whose join status is Joined or Booked, and lets an admin
 * remove a player. onCreateView binds four panels and reads the activity id from the host
 * ActivityPlayersActivity. onViewCreated then adds a zero-height header and calls initContacts,
 * which builds the shared response callback and sends the first request. Every later load goes
 * through refreshList with that same callback. setStatus shows the loading panel before each
 * request and the list or an error panel once the reply arrives. Removal runs
 * launchDeleteUserDialog, then deleteUser, then a fresh reload on success.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.solvezo.solvezo.sgen.model.dto.ActivityRemovePlayerRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityPlayersRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityPlayersResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class ActivityPlayersFragment extends ListBaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Replaced with a new adapter on each successful load rather than updated in place.
	 */
	private ActivityPlayersAdapter mActivityPlayersAdapter;

	/**
	 * Filtered players from the last successful reply; the current adapter is built over this
	 * list.
	 */
	private List<PlayerDTO> mData;
	/**
	 * Activity id taken from the host, sent with every get-players and remove-player request.
	 */
	private int mIdActivity;
	private Context mContext;
	private LinearLayout mCVMain;
	private LinearLayout mCVLoading;
	private LinearLayout mCVError;
	private LinearLayout mCVErrorNetwork;
	
	/**
	 * One callback object serves both the first load in initContacts and every refreshList call;
	 * it stays null until initContacts runs.
	 */
	private SimpleNotifiedHttpClient<GetActivityPlayersResponseDTO> mPlayersDelegate;
	
	private final static int STATUS_LOADING = 0;
	private final static int STATUS_ERROR = 1;
	private final static int STATUS_ERROR_NETWORK = 2;
	private final static int STATUS_LOADED = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_userslist, container, false);
		mCVMain = (LinearLayout)view.findViewById(R.id.cv_list);
		mCVLoading = (LinearLayout)view.findViewById(R.id.cv_loading);
		mCVError = (LinearLayout)view.findViewById(R.id.cv_error);
		mCVErrorNetwork = (LinearLayout)view.findViewById(R.id.cv_network_error);
		mContext = getActivity();
		// Tapping either error panel retries the load. Only mPlayersDelegate's onFailure switches
		// these panels visible, so the delegate already exists when this runs.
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
		
		// The cast requires the host to be ActivityPlayersActivity, otherwise a ClassCastException
		// is thrown. The id is read here, before onViewCreated sends the first request that needs
		// it.
		mIdActivity = ((ActivityPlayersActivity) getActivity()).getIActivity();

		return view;
	}
	
	/**
	 * Reloads with the existing mPlayersDelegate; it is reached from an error-panel tap or after a
	 * successful removal.
	 */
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
		// The list has no adapter while the header and footer are attached; onSuccess installs the
		// filtered adapter later.
		setListAdapter(null);
		// Zero-height spacer used as list header (and footer on newer APIs).
		TextView padding = new TextView(getActivity());
		padding.setHeight(0);
		// This header takes list position 0, which is why onItemClick subtracts one.
		getListView().addHeaderView(padding);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
			getListView().addFooterView(padding);

		getListView().setOnItemClickListener(this);
		initContacts();
	}

	/**
	 * Must run after onCreateView, since the callback and the request use mContext, mIdActivity
	 * and the panels set there.
	 */
	private void initContacts() {

		mPlayersDelegate = new SimpleNotifiedHttpClient<GetActivityPlayersResponseDTO>() {
			@Override
			public void onSuccess(final GetActivityPlayersResponseDTO result) {
				List<PlayerDTO> filteredPlayers = new ArrayList<PlayerDTO>();
				// Keeps only Joined and Booked players, in reply order. A reply with no such
				// players gives an empty list that is still shown as loaded.
				for (PlayerDTO p : result.getResult()) {
					if (p.getPlayerJoinStatus() == YWPEnums.ActivityJoinStatus.Joined || p.getPlayerJoinStatus() == YWPEnums.ActivityJoinStatus.Booked) {
						filteredPlayers.add(p);
					}
				}
				mData = filteredPlayers;
				mActivityPlayersAdapter = new ActivityPlayersAdapter(mContext,
						mData, ActivityPlayersFragment.this);
				// Delete controls appear only when the host reports the user as admin; this cast
				// also requires ActivityPlayersActivity.
				if (((ActivityPlayersActivity)mContext).isAdmin()) {
					mActivityPlayersAdapter.setShowDeleteUser(true);
				}
				else {
					mActivityPlayersAdapter.setShowDeleteUser(false);
				}
				setListAdapter(mActivityPlayersAdapter);
				setStatus(STATUS_LOADED);
			}

			@Override
			public void onFailure(final int errorCode) {
				// An errorCode of -1 selects the network panel and the connection message; any
				// other code selects the generic error panel and the failure message.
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
	 * Exactly one of the four panels is visible after each call. An unknown value changes nothing.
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
		// Position 1 is the first player because the header sits at 0, so a tap at position 3
		// reads adapter item 2.
		ActivityPlayersAdapter adapter = (ActivityPlayersAdapter) getListAdapter();
		goToProfile(adapter.getItem(position - 1).getId());
	}
	
	/**
	 * Asks for confirmation before removal: OK calls deleteUser with the same id, and Cancel only
	 * dismisses the dialog without sending anything.
	 */
	public void launchDeleteUserDialog(final int idPlayer) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		
		alert.setTitle(getString(R.string.kick_player));

		alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				deleteUser(idPlayer);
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
	 * Shows the loading panel while the remove request runs; the list and mData are not changed
	 * locally.
	 */
	private void deleteUser(final int idPlayer) {
		setStatus(STATUS_LOADING);
		ActivityRemovePlayerRequestDTO request = new ActivityRemovePlayerRequestDTO();
		request.setIdSession(SessionManager.getSession(mContext));
		request.setIdActivity(mIdActivity);
		request.setIdActivityPlayer(idPlayer);
		ActivitiesLogic.getInstance()
				.asyncActivityRemovePlayer(
						request,
						new SimpleNotifiedHttpClient<ResultDTO>() {
							@Override
							public void onSuccess(final ResultDTO result) {
								// Reloads from the server so the list reflects the removal and the
								// loading panel gives way to the new reply.
								refreshList();
							}

							@Override
							public void onFailure(final int errorCode) {
								if (errorCode == -1) {
									Crouton.makeText((Activity)mContext, R.string.connection_error, Style.ALERT).show();
								} else {
									Crouton.makeText((Activity)mContext, R.string.failure_alert, Style.ALERT).show();
								}
								// Returns to the list; mData and the adapter were untouched, so
								// the same players are shown again.
								setStatus(STATUS_LOADED);
							}
						},
						YWPServicesConstants.SERVICE_ACTIVITY_REMOVE_PLAYER);
	}
	
	private void goToProfile(int idPlayer) {
		// Ids of 0 or below open no profile. For example, id 0 shows the user_not_in_solvezo info
		// message instead of starting ProfileActivity.
		if (idPlayer > 0) {
			Intent iProfile = new Intent(getActivity(), ProfileActivity.class);
			iProfile.putExtra("idPlayer", idPlayer);
			startActivity(iProfile);
		} else {
			Crouton.makeText(getActivity(), R.string.user_not_in_solvezo, Style.INFO).show();			
		}
	}

}

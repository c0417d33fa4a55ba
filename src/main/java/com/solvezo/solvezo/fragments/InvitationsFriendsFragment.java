/*
 * Shows the player's pending friend requests in a list, with four panels of which one is visible
 * at a time: the list, loading, a generic error and a network error. Once the list has its
 * adapter, getInvitations shows the loading panel and sends an asynchronous request. Its callback
 * either replaces the adapter with the returned players, each flagged as an invitation, or shows
 * an alert and an error panel. Tapping either error panel repeats the request.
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
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.adapters.PlayersOldAdapter;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.SearchableListFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerFriendRequestsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerOldDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class InvitationsFriendsFragment extends SearchableListFragment {

    /**
     * Status codes read only by setStatus, where each one picks the single visible panel.
     */
    private static final int STATUS_LOADING = 0;
    private static final int STATUS_ERROR = 1;
    private static final int STATUS_ERROR_NETWORK = 2;
    private static final int STATUS_LOADED = 3;
    /**
     * Set to the host activity in onCreateView; getInvitations reads the session through it and
     * onFailure casts it to Activity for the alert, so no request may run before onCreateView.
     */
    private Context ctx;
    private PlayersOldAdapter mUsersAdapter;
    private List<PlayerOldDTO> mData;

    private LinearLayout mCVMain;
    private LinearLayout mCVLoading;
    private View mCVError;
    private View mCVErrorNetwork;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_usersinvitations, container, false);

        mCVMain = (LinearLayout) root.findViewById(R.id.cv_list);
        mCVLoading = (LinearLayout) root.findViewById(R.id.cv_loading);
        mCVError = root.findViewById(R.id.cv_error);
        mCVErrorNetwork = root.findViewById(R.id.cv_network_error);


        // Both error panels act as retry buttons, and a retry switches back to the loading panel
        // before sending again.
        mCVError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getInvitations();
            }
        });

        mCVErrorNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getInvitations();
            }
        });


        ctx = getActivity();

        return root;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A zero-height view used as list header and footer, so it adds no visible space.
        TextView blankTV = new TextView(getActivity());
        blankTV.setHeight(0);

        // On older platform versions a header view may only be added while no adapter is set, so
        // the adapter is cleared first.
        this.getListView().setAdapter(null);
        this.getListView().addHeaderView(blankTV);

        // The footer is added only on API levels above GINGERBREAD_MR1, that is, 11 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.getListView().addFooterView(blankTV);
        }

        // An empty list and adapter are installed before the request so the list is usable at
        // once; onSuccess replaces both instead of changing this list.
        mData = new ArrayList<>();
        mUsersAdapter = new PlayersOldAdapter(getActivity(), mData);
        setListAdapter(mUsersAdapter);

        getInvitations();

    }




    private void getInvitations() {

        SimpleNotifiedHttpClient<ListPlayerFriendRequestsResponseDTO> usersDelegate = new SimpleNotifiedHttpClient<ListPlayerFriendRequestsResponseDTO>() {
            @Override
            public void onSuccess(ListPlayerFriendRequestsResponseDTO result) {
                mData = result.getResult();

                // Players must be flagged before the new adapter wraps the list.
                setIsAllInvitations(mData);

                mUsersAdapter = new PlayersOldAdapter(getActivity(), mData);
                setListAdapter(mUsersAdapter);

                setStatus(STATUS_LOADED);
            }

            @Override
            public void onFailure(int status) {
                // -1 means the request never reached the server
                if (status == -1) {
                    Crouton.makeText((Activity) ctx, R.string.connection_error, Style.ALERT).show();
                    setStatus(STATUS_ERROR_NETWORK);
                } else {
                    // Any other status, for example 500 from the server, shows the failure alert
                    // and the generic error panel.
                    Crouton.makeText((Activity) ctx, R.string.failure_alert, Style.ALERT).show();
                    setStatus(STATUS_ERROR);
                }
            }

        };

        setStatus(STATUS_LOADING);
        // Sends the stored session, the current time in milliseconds and the service constant; the
        // call returns at once and the outcome arrives through usersDelegate.
        PlayersLogic.getInstance().asyncListPlayerFriendRequests(SessionManager.getSession(ctx), System.currentTimeMillis(), usersDelegate, YWPServicesConstants.SERVICE_PLAYER_FRIEND_REQUESTS);

    }


    @Override
    public void searchByName(String searchItem) {

    }

    /**
     * Sets one panel VISIBLE and the other three GONE; an int outside the four codes changes
     * nothing.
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

    /**
     * Flags every player in the given list as an invitation, changing the objects in place; an
     * empty list is left as it is.
     */
    public void setIsAllInvitations(List<PlayerOldDTO> allInvitations) {
        for (PlayerOldDTO invitationDTO : allInvitations) {
            invitationDTO.setInvitation(true);
        }
    }

}

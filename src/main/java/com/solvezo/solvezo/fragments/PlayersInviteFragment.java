/*
 * Lists the players who can be invited to the host's activity, lets the user filter them by name
 * prefix and tick them, then sends the chosen ids in one invitation request. Loading starts from
 * onViewCreated and again from either error view. Each run shows the spinner through setStatus
 * before the async fetch, and the fetch callback fills mData and the filtered list that the
 * adapter shows, then reveals the list. Rows toggled through the filtered list change the same
 * objects held in mData, which ok() scans. The host must be a SendInvitationsActivity, because
 * both requests cast it to read the activity id.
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
import com.solvezo.solvezo.activities.SendInvitationsActivity;
import com.solvezo.solvezo.adapters.PlayersInvitationAdapter;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.SearchableListFragment;
import com.solvezo.solvezo.fragments.base.ValidableInterface;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.model.dto.ActivityInviteRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayersToActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayersToActivityResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerActivityDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;
import com.solvezo.solvezo.utils.StringUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class PlayersInviteFragment extends SearchableListFragment implements ValidableInterface {

    /**
     * Created on the first fetch and reused by every retry, so each callback writes into this
     * fragment's current fields.
     */
    private SimpleNotifiedHttpClient<ListPlayersToActivityResponseDTO> mPlayersDelegate;
    /**
     * Full result of the last fetch; ok() reads selections from here, so players hidden by a
     * filter still count.
     */
    private List<PlayerActivityDTO> mData;
    /**
     * Subset the adapter shows; list positions, minus the header row, index into it.
     */
    private List<PlayerActivityDTO> mDataFiltered;
    private PlayersInvitationAdapter mPlayersInvitationAdapter;
    private  View mCVError;

    private LinearLayout mCVLoading;
    private LinearLayout mCVMain;
    private View mCVErrorNetwork;
    private Context mContext;

    /**
     * Values for setStatus, each of which shows exactly one of the four container views and hides
     * the rest.
     */
    private static final int STATUS_LOADING = 0;
    private static final int STATUS_ERROR = 1;
    private static final int STATUS_ERROR_NETWORK = 2;
    private static final int STATUS_LOADED = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_userslist, container, false);

        mCVMain = (LinearLayout)v.findViewById(R.id.cv_list);
        mCVLoading = (LinearLayout)v.findViewById(R.id.cv_loading);
        mCVError = v.findViewById(R.id.cv_error);
        mCVErrorNetwork = v.findViewById(R.id.cv_network_error);
        mContext = getActivity();

        // Tapping either error view reruns the whole fetch with the spinner shown.
        mCVError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshList();
            }
        });
        mCVErrorNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshList();
            }
        });

        return v;
    }

    private void refreshList(){
        setStatus(STATUS_LOADING);
        getActivityPlayers();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On older platform versions a ListView accepts header views only before an adapter is
        // set, so the adapter is cleared here and set again below.
        setListAdapter(null);
        // A zero-height row added as header shifts every list position by one, which
        // onListItemClick undoes by subtracting 1.
        TextView padding = new TextView(getActivity());
        padding.setHeight(0);

        getListView().addHeaderView(padding);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            getListView().addFooterView(padding);
        }
        // Must run before any search, since it creates mDataFiltered, which searchByName and the
        // fetch callback write into.
        initContacts();
        mData = new ArrayList<PlayerActivityDTO>();
        mPlayersInvitationAdapter = new PlayersInvitationAdapter(mContext,mData);
        setListAdapter(mPlayersInvitationAdapter);

    }


    private void initContacts(){
        mDataFiltered = new ArrayList<PlayerActivityDTO>();
        setStatus(STATUS_LOADING);
        getActivityPlayers();
    }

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

    private void getActivityPlayers(){
        if(mPlayersDelegate == null) {
            mPlayersDelegate = new SimpleNotifiedHttpClient<ListPlayersToActivityResponseDTO>() {
                @Override
                public void onSuccess(ListPlayersToActivityResponseDTO result) {
                    // Replaces mData with the server list and appends it to mDataFiltered. The
                    // adapter is pointed at mData and then at mDataFiltered, so it ends up showing
                    // the filtered list, which holds the same player objects.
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
                    // An error code of -1 is treated as a connection failure and gets the network
                    // error view; any other code gets the generic error view.
                    if (errorCode == -1) {
                        Crouton.makeText((Activity)mContext,R.string.connection_error, Style.ALERT).show();
                        setStatus(STATUS_ERROR_NETWORK);
                    }else{
                        Crouton.makeText((Activity)mContext,R.string.failure_alert, Style.ALERT).show();
                        setStatus(STATUS_ERROR);
                    }
                }
            };

        }
        // Casts the host, so this fragment only works inside SendInvitationsActivity.
        int idActivity =  ((SendInvitationsActivity)getActivity()).getIdActivity();
        ListPlayersToActivityRequestDTO request = new ListPlayersToActivityRequestDTO();
        request.setIdSession(SessionManager.getSession(mContext));
        request.setIdActivity(idActivity);
        request.setPlayerTypes(0);

        ActivitiesLogic.getInstance().asyncListPlayersToActivity(request, mPlayersDelegate, YWPServicesConstants.SERVICE_LIST_PLAYERS_TO_ACTIVITY);

    }

    @Override
    public void searchByName(String name){
        // Rebuilds the filtered list from mData on every call, so a shorter query widens the
        // result again.
        mDataFiltered.clear();
        // A blank or whitespace-only query restores every player.
        if (name.trim().equals("")){
            mDataFiltered.addAll(mData);
        }else{
            for (PlayerActivityDTO user:mData){
                // Case-insensitive prefix match on the untrimmed query: "an" keeps "Anna" because
                // "An" equals "an" ignoring case, but not "Dan". Names shorter than the query are
                // skipped before substring could throw.
                if (user.getName() != null && user.getName().length() >= name.length() && user.getName().substring(0, name.length()).equalsIgnoreCase(name)){
                    mDataFiltered.add(user);
                }
                // Players with a negative id are kept for any non-blank query, independent of the
                // name test.
                if (user.getIdPlayer() < 0){
                    mDataFiltered.add(user);
                }
            }

        }
        mPlayersInvitationAdapter.setData(mDataFiltered);
        mPlayersInvitationAdapter.notifyDataSetChanged();
    }

    @Override
    public void ok() {
        List<String> selectedUsers = new ArrayList<String>();
        // Scans mData, not the filtered list, so players ticked before a narrowing search are
        // still invited.
        for (PlayerActivityDTO user : mData) {
            if (user.getSelected())
                selectedUsers.add(String.valueOf(user.getIdPlayer()));
        }

        // With nothing selected the screen just closes and no request is sent.
        if (selectedUsers.size() == 0){

            getActivity().finish();
        }
        else{
            sendPlayersInvitations(selectedUsers);
        }
    }

    private void sendPlayersInvitations(List<String> selectedUsers){

        int idActivity =  ((SendInvitationsActivity)getActivity()).getIdActivity();
        ActivityInviteRequestDTO request = new ActivityInviteRequestDTO();
        request.setIdSession(SessionManager.getSession(mContext));
        request.setIdActivity(idActivity);
        // Ids go out as one comma-separated string, e.g. players 12 and 40 become "12,40".
        request.setIdPlayers(StringUtils.join(selectedUsers, ","));
        setStatus(STATUS_LOADING);
        ActivitiesLogic.getInstance().asyncActivityInvite(request, new SimpleNotifiedHttpClient<ResultDTO>() {

            @Override
            public void onSuccess(ResultDTO result) {
                // The fragment may have been detached while the request ran, so the host is
                // finished only if it is still there.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if ((errorCode == -1)){
                    Crouton.makeText((Activity)mContext, R.string.connection_error, Style.ALERT).show();
                }else{
                    Crouton.makeText((Activity)mContext, R.string.failure_alert, Style.ALERT).show();
                }
                // On failure the list comes back with the selections intact, so ok can be pressed
                // again.
                setStatus(STATUS_LOADED);
            }

        }, YWPServicesConstants.SERVICE_ACTIVITY_INVITE);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // Subtracts 1 for the zero-height header row, so position 1 is the first filtered player.
        PlayerActivityDTO element = mDataFiltered.get(position - 1);

        // Only players whose text type is above 2 can be toggled. The flag is flipped on the
        // shared object, so ok() sees it through mData.
        if (element.getTextType() > 2){
            mDataFiltered.get(position-1).setSelected(!mDataFiltered.get(position-1).getSelected());
            mPlayersInvitationAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows the player's sports and lets the user add or remove a sport, or set its level, with each
 * change sent to a remote service. getSports requests the list through ProfileLogic with a
 * callback created once, which refills mFilteredSportsList, the list held by the adapter, while
 * setEmptyListStatus switches between the progress bar and the two retryable error views. A row
 * tap either opens SportLevelsActivity for sports with levels, whose result arrives in
 * onActivityResult, or toggles the level between -1 and 0 directly. Both paths change the local
 * item first and then call editSport, with enableLoading covering the list until the edit callback
 * answers. A failed edit reloads the list from the server.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.SportLevelsActivity;
import com.solvezo.solvezo.adapters.MySportsAdapter;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.ListBaseFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.ProfileLogic;
import com.solvezo.solvezo.sgen.model.dto.ListAllSportsPlayerRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListAllSportsPlayerResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.OldSportDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerSportEditRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultOldBoolDTO;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class SelectMySportsFragment extends ListBaseFragment {
    /**
     * Status codes for setEmptyListStatus; any other value hides all three views.
     */
    private static final int EMPTY_LIST_STATUS_ERROR = 0;
    private static final int EMPTY_LIST_STATUS_ERROR_NETWORK = 1;
    private static final int EMPTY_LIST_STATUS_LOADING = 2;

    private static final int REQ_CODE_LEVELS_LIST = 0;

    private MySportsAdapter mSportsAdapter;
    /**
     * Last list received from the server; being a fragment field, it lets onViewCreated repopulate
     * without refetching.
     */
    private List<OldSportDTO> mSportsList;

    private Context mContext;
    private LinearLayout mListView;
    private LinearLayout mLoadingView;
    private ProgressBar mPBLoaging;
    private View mCVError;
    private View mCVErrorNetwork;

    /**
     * ListView position including the header row, so the data index is mItemSelected - 1.
     */
    private int mItemSelected;
    private SimpleNotifiedHttpClient<ListAllSportsPlayerResponseDTO> mSportsDelegate;

    private SimpleNotifiedHttpClient<ResultOldBoolDTO> mEditSportDelegate;

    /**
     * Created in onViewCreated and handed to the adapter; cleared and refilled in place so the
     * adapter keeps the same list object.
     */
    private List<OldSportDTO> mFilteredSportsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sportslist, container, false);
        mListView = (LinearLayout) view.findViewById(R.id.cv_list);
        mLoadingView = (LinearLayout) view.findViewById(R.id.cv_loading);
        mPBLoaging = (ProgressBar) view.findViewById(R.id.pb_loading);
        mCVError = view.findViewById(R.id.cv_error);
        mCVErrorNetwork = view.findViewById(R.id.cv_network_error);

        mContext = getActivity();

        mCVError.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both error views act as retry buttons.
                refreshList();
            }
        });

        mCVErrorNetwork.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                refreshList();
            }
        });

        return view;
    }

    @SuppressWarnings("deprecation")
    private void refreshList() {
        getSports();
    }

    @SuppressWarnings("deprecation")
    private void getSports() {
        // Created on the first call and reused by later refreshes.
        if (mSportsDelegate == null) {
            mSportsDelegate = new SimpleNotifiedHttpClient<ListAllSportsPlayerResponseDTO>() {
                public void onSuccess(com.solvezo.solvezo.sgen.model.dto.ListAllSportsPlayerResponseDTO res) {

                    // addAll copies references, so both lists share the same DTOs and a later
                    // setLevel on a filtered item also changes mSportsList.
                    mSportsList = res.getResult();
                    mFilteredSportsList.clear();
                    mFilteredSportsList.addAll(res.getResult());

                    mSportsAdapter.setData(mFilteredSportsList);
                    mSportsAdapter.notifyDataSetChanged();

                }

                public void onFailure(int errorCode) {
                    // An errorCode of -1 is treated as a network failure and shown with the
                    // network error view.
                    if(errorCode == -1) {
                        setEmptyListStatus(EMPTY_LIST_STATUS_ERROR_NETWORK);
                    } else {
                        setEmptyListStatus(EMPTY_LIST_STATUS_ERROR);
                    }
                   
                };
            };
        }

        // Shows the progress bar before the request is sent.
        setEmptyListStatus(EMPTY_LIST_STATUS_LOADING);

        ListAllSportsPlayerRequestDTO request = new ListAllSportsPlayerRequestDTO();
        request.setIdSession(SessionManager.getSession(mContext));
        request.setIdPlayer(PreferenceUtils.getIdPlayer(mContext));
        ProfileLogic.getInstance().asyncListAllSportsPlayer(request, mSportsDelegate, YWPServicesConstants.SERVICE_GET_SPORTS_PLAYER);
    }

    @SuppressWarnings("deprecation")
    private void editSport(int idSport, int level) {

        // Created once; idSport and level travel in the request built on each call.
        if (mEditSportDelegate == null) {
            mEditSportDelegate = new SimpleNotifiedHttpClient<ResultOldBoolDTO>() {
                public void onSuccess(com.solvezo.solvezo.sgen.model.dto.ResultOldBoolDTO res) {
                    
                    // The local item was already updated before the request, so success only
                    // restores the list view.
                    enableLoading(false);

                };

                public void onFailure(int errorCode) {
                    if (errorCode == -1) {
                        Crouton.makeText(getActivity(), R.string.connection_error, Style.ALERT).show();
                    } else {
                        Crouton.makeText(getActivity(), R.string.failure_alert, Style.ALERT).show();
                    }
                    enableLoading(false);
                    // Reloading from the server replaces the local change the server rejected.
                    refreshList();
                };
            };

        }

        PlayerSportEditRequestDTO request = new PlayerSportEditRequestDTO();
        request.setIdSession(SessionManager.getSession(mContext));
        request.setLevel(level);
        request.setIdSport(idSport);

        ProfileLogic.getInstance().asyncPlayerSportEdit(request, mEditSportDelegate, YWPServicesConstants.SERVICE_EDIT_SPORT_PLAYER);
    }

    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // A zero-height header shifts every row by one, which is why positions are reduced by one
        // wherever they index the data.
        TextView padding = new TextView(getActivity());
        padding.setHeight(0);       
        getListView().addHeaderView(padding);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            getListView().addFooterView(padding);
        }
            
        

        // A new list is made on each view creation, and the adapter is built around it.
        mFilteredSportsList = new ArrayList<OldSportDTO>();

        mSportsAdapter = new MySportsAdapter(getActivity(), mFilteredSportsList);
        setListAdapter(mSportsAdapter);

        // Fetches on the first load or when the cached list is empty; otherwise it reuses
        // mSportsList without a request.
        if (mSportsList == null || mSportsList.size() <= 0) {
            getSports();
        } else {
            mFilteredSportsList.addAll(mSportsList);
            mSportsAdapter.setData(mFilteredSportsList);
            mSportsAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Open Level list activity
        if(mFilteredSportsList.get(position - 1).getHasLevel()) {
            Intent i = new Intent(getActivity(), SportLevelsActivity.class);
            // The row id from the adapter is used as the sport id, here and when editSport is
            // called directly.
            i.putExtra("sportId", (int) id);

            mItemSelected = position;
            startActivityForResult(i, REQ_CODE_LEVELS_LIST);
        } else {
            // A level of 0 or more means the sport is in the player's list; example: level 3
            // becomes -1 (removed), and -1 becomes 0 (added).
            if(mFilteredSportsList.get(position - 1).getLevel().intValue() >= 0) {
                // Remove sport directly                
                mFilteredSportsList.get(position - 1).setLevel(-1);
                mSportsAdapter.notifyDataSetChanged();
                // The loading view stays up until the edit callback calls enableLoading(false).
                enableLoading(true);
                editSport((int) id, -1);
            } else {                
                // Add sport directly                
                mFilteredSportsList.get(position - 1).setLevel(0);
                mSportsAdapter.notifyDataSetChanged();
                enableLoading(true);
                editSport((int) id, 0);
            }
            
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {                
        // Handles only OK results of the levels request that carry data.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_LEVELS_LIST && data != null) {
            // Change list state
            int level = data.getIntExtra("level", 0);
            
            // A returned level of 0 (also the default when the extra is missing) means remove,
            // which is sent as -1; example: 2 is sent as 2, and 0 is sent as -1.
            if(level == 0) {                
                // Remove sport from user list                
                mFilteredSportsList.get(mItemSelected - 1).setLevel(-1);
                enableLoading(true);
                editSport(mFilteredSportsList.get(mItemSelected - 1).getIdSport(), -1);
            } else {                
                mFilteredSportsList.get(mItemSelected - 1).setLevel(level);
                enableLoading(true);
                // Edit selected level sport
                editSport(mFilteredSportsList.get(mItemSelected - 1).getIdSport(),level);
            }

            
            mSportsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps the list container and the loading container; only these two views change.
     */
    public void enableLoading(boolean active) {
        if (active) {
            mListView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * Sets the progress bar and error views inside the list area for the given status; the list
     * container is left alone.
     */
    private void setEmptyListStatus(int status) {
        switch (status) {     
            case EMPTY_LIST_STATUS_ERROR:
                mPBLoaging.setVisibility(View.GONE);
                mCVError.setVisibility(View.VISIBLE);
                mCVErrorNetwork.setVisibility(View.GONE);
                break;

            case EMPTY_LIST_STATUS_ERROR_NETWORK:
                mPBLoaging.setVisibility(View.GONE);
                mCVError.setVisibility(View.GONE);
                mCVErrorNetwork.setVisibility(View.VISIBLE);
                break;
                
            case EMPTY_LIST_STATUS_LOADING:
                mPBLoaging.setVisibility(View.VISIBLE);
                mCVError.setVisibility(View.GONE);
                mCVErrorNetwork.setVisibility(View.GONE);
                break;
                
            default:
                mPBLoaging.setVisibility(View.GONE);
                mCVError.setVisibility(View.GONE);
                mCVErrorNetwork.setVisibility(View.GONE);
                break;
        }
    }
}

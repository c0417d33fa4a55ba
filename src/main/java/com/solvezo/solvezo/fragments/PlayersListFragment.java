/*
 * Shows a paged list of players, optionally limited to a club and/or group passed as fragment
 * arguments, and opens a profile when a row is tapped. The first page is requested when the view
 * is built, and later pages are requested by a scroll listener once the adapter's trailing
 * load-more row comes into view. loadPlayers sets mCurrentPage before each request, and the
 * callbacks merge results into mPlayers and hand them to the adapter, rolling the page back on
 * failure. mIsLoadingMore blocks a second page request while one is pending, and the pending
 * request is cancelled when the view is destroyed.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.ProfileActivity;
import com.solvezo.solvezo.adapters.PlayersListAdapter;
import com.solvezo.solvezo.constants.YWPConstants;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.HttpOperation;
import com.solvezo.solvezo.sgen.logic.PlayersLogic;
import com.solvezo.solvezo.sgen.model.dto.GetPlayersRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetPlayersResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

/**
 * Fragment that displays a list of players.
 */
public class PlayersListFragment extends BaseFragment
    implements AdapterView.OnItemClickListener {

    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_CLUB_ID = "extra_club_id";

    private View mRoot;
    private Activity mCtx;

    /**
     * -1 means no filter, and the field is then left out of the request. Without any arguments
     * both stay 0, which is not -1, so both are sent as 0.
     */
    private int mClubId;
    private int mGroupId;

    /**
     * Handle of the latest request, cancelled by a fresh reload or when the view is torn down; the
     * callbacks set it back to null.
     */
    private HttpOperation mCurrentPlayersRequest = null;
    private List<PlayerDTO> mPlayers;
    private PlayersListAdapter mAdapter;
    /**
     * Zero-based page of the last request; incremented before a load-more request and decremented
     * again if that request fails.
     */
    private int mCurrentPage = 0;
    private boolean mIsLoadingMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mClubId = getArguments().getInt(EXTRA_CLUB_ID, -1);
            mGroupId = getArguments().getInt(EXTRA_GROUP_ID, -1);
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_players_list, container, false);
        mCtx = getActivity();

        setupView();
        loadPlayers(false);

        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCurrentPlayersRequest != null) {
            mCurrentPlayersRequest.cancel();
        }
    }

    private void setupView() {
        ListView list = (ListView) mRoot.findViewById(R.id.players_list_view);
        // The adapter outlives the view, so a recreated view reuses it with the new context
        // instead of building a new one.
        if (mAdapter == null) {
            mAdapter = new PlayersListAdapter(mCtx);
        } else {
            mAdapter.resetContext(mCtx);
        }

        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Only settled scrolls (fling or idle) trigger paging; touch scrolling does
                    // nothing.
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (mAdapter == null || !mAdapter.isLoadingMoreEnabled()) {
                            return;
                        }

                        int totalItemCount = view.getCount();
                        // lastVisible counts rows through the last visible one, so the test below
                        // reduces to totalItemCount == lastVisible: with 21 rows and last visible
                        // position 20, lastVisible is 21 and the end is reached.
                        int lastVisible = view.getLastVisiblePosition() + 1;
                        int firstVisibleItem = view.getFirstVisiblePosition();
                        int visibleItemCount = lastVisible - firstVisibleItem;

                        // load the next page once the "load more" row at the end becomes visible
                        if (!mIsLoadingMore && totalItemCount == firstVisibleItem + visibleItemCount) {
                            // Checks that the last row is the load-more row and not just the last
                            // player. Setting mIsLoadingMore first blocks repeated requests until
                            // a callback clears it.
                            int type = view.getAdapter().getItemViewType(lastVisible - 1);
                            if (type == PlayersListAdapter.ITEM_TYPE_LOAD_MORE) {
                                mIsLoadingMore = true;
                                loadPlayers(true);
                            }
                        }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list has no header, so the click position indexes mPlayers directly.
        PlayerDTO player = mPlayers.get(position);
        Intent iProfile = new Intent(mCtx, ProfileActivity.class);
        iProfile.putExtra("idPlayer",player.getId());
        startActivity(iProfile);
    }

    private void loadPlayers(boolean loadMore) {
        // A fresh load cancels the pending request and replaces the list with a loading row; a
        // load-more keeps both.
        if (!loadMore && mCurrentPlayersRequest != null) {
            mCurrentPlayersRequest.cancel(true);
        }

        if (!loadMore) {
            mAdapter.setLoading(getString(R.string.players_list_loading));
        }

        // E.g. after pages 0 and 1 a load-more asks for page 2, while a fresh load restarts at 0.
        if (loadMore) {
            mCurrentPage++;
        } else {
            mCurrentPage = 0;
        }

        GetPlayersRequestDTO request = new GetPlayersRequestDTO();
        request.setIdSession(SessionManager.getSession(mCtx));
        request.setHowMany(YWPConstants.PLAYERS_ITEMS_PAGINATION);
        request.setPage(mCurrentPage);
        if (mGroupId != -1) {
            request.setIdGroup(mGroupId);
        }
        if (mClubId != -1) {
            request.setIdClub(mClubId);
        }

        SimpleNotifiedHttpClient<GetPlayersResponseDTO> delegate =
            new SimpleNotifiedHttpClient<GetPlayersResponseDTO>() {
                @Override
                public void onSuccess(GetPlayersResponseDTO result) {
                    // getString throws once the fragment is detached, so late callbacks stop here.
                    if (getActivity() == null) {
                        // fragment is no longer attached
                        return;
                    }

                    mCurrentPlayersRequest = null;
                    mIsLoadingMore = false;
                    List<PlayerDTO> players = result.getResult();
                    // Page 0, or no list yet, replaces the players; any later page is appended.
                    if (mCurrentPage == 0 || mPlayers == null || mPlayers.size() == 0) {
                        mPlayers = players;
                    } else {
                        mPlayers.addAll(players);
                    }

                    boolean reachedEnd = false;
                    // A page shorter than PLAYERS_ITEMS_PAGINATION is taken as the last one, so
                    // the load-more row is dropped. A full page keeps it, even if the next page
                    // then comes back empty.
                    if (players.size() < YWPConstants.PLAYERS_ITEMS_PAGINATION) {
                        reachedEnd = true;
                    }

                    if (mPlayers.isEmpty()) {
                        mAdapter.setInfo(getString(R.string.players_list_empty));
                    } else {
                        mAdapter.resetData(mPlayers, !reachedEnd);
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    if (getActivity() == null) {
                        // fragment is no longer attached
                        return;
                    }

                    mCurrentPlayersRequest = null;
                    mIsLoadingMore = false;
                    String error = null;
                    if (errorCode == -1) {
                        error = getString(R.string.connection_error);
                    } else {
                        error = getString(R.string.failure_alert);
                    }

                    // A failed load-more keeps the shown players, turns off the load-more row and
                    // shows the error as a crouton. A failed first load puts the message in the
                    // list itself.
                    if (mCurrentPage != 0 && mPlayers != null && !mPlayers.isEmpty()) {
                        mAdapter.resetData(mPlayers, false);
                        Crouton.makeText(getActivity(), error, Style.ALERT).show();
                    } else {
                        mAdapter.setInfo(error);
                    }

                    // Undoes the increment from loadPlayers so the same page is requested next
                    // time, e.g. a failed page 3 leaves mCurrentPage at 2.
                    if (mCurrentPage > 0) {
                        mCurrentPage--;
                    }
                }
        };

        mCurrentPlayersRequest = PlayersLogic.getInstance().asyncGetPlayers(request, delegate, YWPServicesConstants.SERVICE_GET_PLAYERS);
    }
}

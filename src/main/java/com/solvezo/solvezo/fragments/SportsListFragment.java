/*
 * Lists the sports offered for the user's country and lets the user set a level on each. Sports
 * come either from the constructor list or from a country request made in getSports. mSportsList
 * keeps the full result, and mFilteredSportsList is the list object the adapter displays; it is
 * refilled in place. Tapping a sport that has levels opens SportLevelsActivity, and
 * onActivityResult writes the returned level to the row remembered in mItemSelected. Sports
 * without levels toggle straight away. setEmptyListStatus switches between the progress bar and
 * two error views, and tapping either error view sends the request again.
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
import com.solvezo.solvezo.adapters.OldSportsAdapter;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.ListBaseFragment;
import com.solvezo.solvezo.sgen.logic.CommonLogic;
import com.solvezo.solvezo.sgen.model.dto.ListSportsByCountryRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListSportsByCountryResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.OldSportDTO;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SportsListFragment extends ListBaseFragment {

    /**
     * Request code for SportLevelsActivity, checked in onActivityResult.
     */
    private static final int REQ_CODE_LEVELS_LIST = 0;

    /**
     * Values for setEmptyListStatus, choosing which of the progress bar and the two error views is
     * visible.
     */
    private static final int EMPTY_LIST_STATUS_ERROR = 0;
    private static final int EMPTY_LIST_STATUS_ERROR_NETWORK = 1;
    private static final int EMPTY_LIST_STATUS_LOADING = 2;

    private LinearLayout mListView;
    private LinearLayout mLoadingView;
    private View mCVError;
    private View mCVErrorNetwork;
    private List<OldSportDTO> mSportsList;
    private List<OldSportDTO> mFilteredSportsList;
    private OldSportsAdapter mSportsAdapter;
    /**
     * Index into mFilteredSportsList of the row last tapped, kept so onActivityResult knows which
     * sport receives the returned level.
     */
    private int mItemSelected;
    private Context mContext;
    private ProgressBar mPBLoaging;
    /**
     * Created on the first getSports call and reused by every retry.
     */
    private SimpleNotifiedHttpClient<ListSportsByCountryResponseDTO> mSportsDelegate;

    public SportsListFragment() {
    }

    /**
     * With a non-empty list here, onViewCreated shows it without making a request.
     */
    public SportsListFragment(List<OldSportDTO> list) {
        mSportsList = list;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sportslist, container, false);

        mListView = (LinearLayout) view.findViewById(R.id.cv_list);
        mLoadingView = (LinearLayout) view.findViewById(R.id.cv_loading);
        mPBLoaging = (ProgressBar) view.findViewById(R.id.pb_loading);
        mCVError = view.findViewById(R.id.cv_error);
        mCVErrorNetwork = view.findViewById(R.id.cv_network_error);
        mContext = getActivity();

        // Both error views retry the same request when tapped.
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

        return view;
    }

    private void refreshList(){
        getSports();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A zero-height header puts list position 0 on padding, so every sport row is shifted by
        // one. onListItemClick relies on this offset. The same view is added as a footer only
        // above GINGERBREAD_MR1.
        TextView padding = new TextView(getActivity());
        padding.setHeight(0);
        getListView().addHeaderView(padding);
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            getListView().addFooterView(padding);
        }

        // The adapter holds this same list object, so filterByName and the success callback update
        // the display by changing its contents.
        mFilteredSportsList = new ArrayList<OldSportDTO>();
        mSportsAdapter = new OldSportsAdapter(getActivity(), mFilteredSportsList);
        setListAdapter(mSportsAdapter);

        // Shows the preloaded sports if any were given; otherwise it fetches them.
        if(mSportsList != null && mSportsList.size() > 0) {
            mFilteredSportsList.addAll(mSportsList);
            mSportsAdapter.setData(mFilteredSportsList);
            mSportsAdapter.notifyDataSetChanged();
        } else {
            getSports();
        }

    }

    private void getSports() {

        if(mSportsDelegate == null) {
            mSportsDelegate = new SimpleNotifiedHttpClient<ListSportsByCountryResponseDTO>() {
                @Override
                public void onSuccess(ListSportsByCountryResponseDTO result) {
                    mSportsList = result.getResult();
                    // The result is appended to the displayed list, while mSportsList keeps the
                    // full set that filterByName reads.
                    mFilteredSportsList.addAll(result.getResult());

                    mSportsAdapter.setData(mFilteredSportsList);
                    mSportsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int errorCode) {
                    // -1 shows the network error view; any other code shows the generic error
                    // view.
                    if(errorCode == -1) {
                        setEmptyListStatus(EMPTY_LIST_STATUS_ERROR_NETWORK);
                    } else {
                        setEmptyListStatus(EMPTY_LIST_STATUS_ERROR);
                    }
                }
            };
        }

        // Shows the progress bar and hides both error views before the request goes out.
        setEmptyListStatus(EMPTY_LIST_STATUS_LOADING);

        ListSportsByCountryRequestDTO requestDTO = new ListSportsByCountryRequestDTO();
        requestDTO.setApiKey(mContext.getString(R.string.YWP_APIKEY));
        // The culture is built from the default locale as language-country, for example "en" and
        // "US" give "en-US".
        requestDTO.setCulture(Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        requestDTO.setCountryCode(PreferenceUtils.getCountry(mContext));

        CommonLogic.getInstance().asyncListSportsByCountry(requestDTO, mSportsDelegate, YWPServicesConstants.SERVICE_LIST_SPORTS_COUNTRY);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Position 0 is the padding header, so it is ignored. Other positions are shifted back by
        // one: position 3 selects the item at index 2.
        if (position != 0 && !mFilteredSportsList.isEmpty()) {
            mItemSelected = position - 1;

            OldSportDTO sport = mFilteredSportsList.get(mItemSelected);
            if (sport.getHasLevel()) {
                Intent it = new Intent(getActivity(), SportLevelsActivity.class);
                it.putExtra("sportId", (int) id);
                startActivityForResult(it, REQ_CODE_LEVELS_LIST);
            } else {
                // Sports without levels toggle between not set and a default level
                if (sport.getLevel() > 0) {
                    sport.setLevel(0);
                    mSportsAdapter.notifyDataSetChanged();
                } else {
                    sport.setLevel(5);
                    mSportsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_LEVELS_LIST && data != null) {
                // Checks that the remembered index is still inside the displayed list before
                // updating it.
                if (mFilteredSportsList.size() > mItemSelected) {
                    // A missing "level" extra sets the level to 0.
                    int level = data.getIntExtra("level", 0);
                    mFilteredSportsList.get(mItemSelected).setLevel(level);
                    mSportsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void filterByName(String filterCriteria) {
        // Does nothing until sports have loaded.
        if (mSportsList == null) {
            return;
        }
        mFilteredSportsList.clear();
        for (OldSportDTO item : mSportsList) {
            String name = item.getSportName();
            // Matches by prefix, ignoring case: "ten" matches "Tennis" but not "Table tennis".
            // Names shorter than the criteria are skipped before substring, so substring never
            // runs past the end of the name.
            if (name.length() >= filterCriteria.length()) {
                String part = name.substring(0, filterCriteria.length());
                if (part.equalsIgnoreCase(filterCriteria)) {
                    mFilteredSportsList.add(item);
                }
            }
        }

        mSportsAdapter.setData(mFilteredSportsList);
        mSportsAdapter.notifyDataSetChanged();
    }

    public List<OldSportDTO> getSportsList() {
        return mSportsList;
    }

    /**
     * Swaps the whole list container for the loading container; this is separate from the
     * empty-list status views.
     */
    public void enableLoading(boolean enabled) {
        if (enabled) {
            mListView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Each status shows exactly one of the progress bar, the error view and the network error
     * view. An unknown status falls back to the loading state.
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
                mPBLoaging.setVisibility(View.VISIBLE);
                mCVError.setVisibility(View.GONE);
                mCVErrorNetwork.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen view on every resume, not only on first display.
        AnalyticsMethods.trackScreen(mContext, "GA_REGISTER_SPORT_LEVEL");
    }

}

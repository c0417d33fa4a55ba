/*
 * Shows a searchable list of sports loaded from a service and hands the tapped sport back to the
 * calling activity as its result. onCreateView binds the adapter and starts the asynchronous load.
 * The success callback fills mSports and mFilteredSports, which the action bar search then narrows
 * through filterSports. Click positions index into mFilteredSports, so it must always be the list
 * last given to the adapter. Picking a sport finishes the host activity with RESULT_OK and the
 * sport under EXTRA_SPORT_SELECTED.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.adapters.SportsSelectionAdapter;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.SportsLogic;
import com.solvezo.solvezo.sgen.model.dto.GetSportsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;
import com.solvezo.solvezo.utils.StringUtils;
import com.solvezo.solvezo.utils.ViewUtils;
import com.solvezo.solvezo.views.OnDebouncedQueryTextListener;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class SportSelectionFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Intent extra key under which onItemClick returns the chosen SportDTO.
     */
    public static final String EXTRA_SPORT_SELECTED = "extra_sport_selected";

    private Activity mCtx;
    private View mRoot;
    private SportsSelectionAdapter mAdapter;
    /**
     * Full server list; null until the load succeeds, which is why the query listener checks it
     * before filtering.
     */
    private List<SportDTO> mSports;
    /**
     * Subset currently shown; it is the same list object as mSports whenever no filter text is
     * set.
     */
    private List<SportDTO> mFilteredSports;

    //region fragment lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCtx = getActivity();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.fragment_players_list, container, false);
        mCtx = getActivity();

        setupView();
        loadSports();

        return mRoot;
    }

    //region action action bar menu

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops any items already in the menu so only this fragment's search item is shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_sport_selection, menu);
        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        ViewUtils.customizeActionbarSearchView(mCtx, searchView, R.string.sport_selection_search_placeholder);

        searchView.setOnQueryTextListener(new OnDebouncedQueryTextListener(300L) {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView run its default submit handling; filtering
                // already happens on text change.
                return false;
            }

            @Override
            public void onDebouncedQueryTextChange(String newText) {
                if(mSports != null){
                    filterSports(newText);
                }
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            // Called when SearchView is collapsing
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search view clears the filter: a null query makes filterSports
                // show every sport again.
                filterSports(null);
                // Returning true allows the collapse to proceed.
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

    }

    //endregion

    //endregion

    //region view

    private void setupView(){
        ListView list = (ListView) mRoot.findViewById(R.id.players_list_view);

        // The adapter survives view re-creation, so a second onCreateView rebinds the existing
        // adapter to the current activity instead of building a new one.
        if(mAdapter == null){
            mAdapter = new SportsSelectionAdapter(mCtx);
        } else {
            mAdapter.resetContext(mCtx);
        }
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position matches mFilteredSports because the adapter was last reset with that same
        // list.
        SportDTO selected = mFilteredSports.get(position);
        Intent data = new Intent();
        data.putExtra(EXTRA_SPORT_SELECTED, selected);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    //endregion

    //region data access

    private void loadSports(){

        // The adapter shows this message until the callback replaces it with data or with an error
        // message.
        mAdapter.setLoading(getString(R.string.sports_selection_loading));

        GetSportsRequestDTO request = new GetSportsRequestDTO();
        request.setIdSession(SessionManager.getSession(mCtx));
        SportsLogic.getInstance().asyncGetSports(request, new SimpleNotifiedHttpClient<GetSportsResponseDTO>() {
            @Override
            public void onSuccess(GetSportsResponseDTO result) {

                mSports = result.getResult();
                mFilteredSports = mSports;

                mAdapter.resetData(mSports);

            }

            @Override
            public void onFailure(int resultCode) {

                //if resultCode == -1 => request error
                if(resultCode == -1){
                    mAdapter.setInfo(getString(R.string.connection_error));
                }else{
                    mAdapter.setInfo(getString(R.string.failure_alert));
                }
            }
        }, YWPServicesConstants.SERVICE_GET_SPORTS);
    }

    //endregion

    //region model/business logic

    private void filterSports(String like){

        List<SportDTO> toShow = new ArrayList<>();

        if(!StringUtils.isNullOrEmpty(like)){

            // Lowercasing and NFD decomposition split accented letters into a base letter plus a
            // combining mark, and the regex then strips every non-ASCII char. For example "Fútbol"
            // becomes "futbol", so the query "FUT" becomes "fut" and matches.
            String likeNormalized = Normalizer.normalize(like.toLowerCase(), Normalizer.Form.NFD)
                    .replaceAll("[^\\p{ASCII}]", "");

            for (SportDTO sport : mSports) {

                String sportNameNormalized = Normalizer.normalize(sport.getName().toLowerCase(), Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "");

                if(sportNameNormalized.contains(likeNormalized)){
                    toShow.add(sport);
                }
            }

        }else{
            // A null or empty query shows the full list, reusing the same list object.
            toShow = mSports;
        }

        mFilteredSports = toShow;
        mAdapter.resetData(mFilteredSports);
    }

    //endregion

}

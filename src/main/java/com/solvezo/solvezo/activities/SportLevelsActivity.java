/*
 * Shows the levels of one sport as a list and returns the tapped level to the caller. onCreate
 * wires up the views, an empty adapter and a callback, then starts the load. getSportLevels shows
 * the spinner and sends an async request; its callback either fills the adapter or shows one of
 * two error views, and both views retry on click. The list starts with an added level 0 meaning
 * the sport is not practised, and a tap finishes with RESULT_OK and the chosen playLevel in the
 * level extra.
 */
package com.solvezo.solvezo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.base.BaseActionBarListActivity;
import com.solvezo.solvezo.adapters.LevelsAdapter;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.sgen.logic.CommonLogic;
import com.solvezo.solvezo.sgen.model.dto.GetSportLevelsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportLevelsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.SportLevelDTO;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.utils.SimpleNotifiedHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SportLevelsActivity extends BaseActionBarListActivity {
	
	/**
	 * Values for setEmptyListStatus, each deciding which of the spinner and the two error views is
	 * visible.
	 */
	private static final int EMPTY_LIST_STATUS_ERROR = 0;
    private static final int EMPTY_LIST_STATUS_ERROR_NETWORK = 1;
    private static final int EMPTY_LIST_STATUS_LOADING = 2;

    private LevelsAdapter mAdapter;
    private View mCVError;
    private View mCVErrorNetwork;
    private ProgressBar mPBLoaging;
    private Context ctx;
    private int mSportId;
    /**
     * Null until the first successful load; afterwards it holds level 0 followed by the server
     * levels, in the same order as the adapter.
     */
    private List<SportLevelDTO> mLevelList;

    private SimpleNotifiedHttpClient<GetSportLevelsResponseDTO> mSportLevelsDelegate;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       
        setContentView(R.layout.activity_sportlevelslist);
        
        ctx = this;
        
        mPBLoaging = (ProgressBar) findViewById(R.id.pb_loading);
        mCVError = findViewById(R.id.cv_error);
        mCVErrorNetwork = findViewById(R.id.cv_network_error);
        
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
        
        getSupportActionBar().setTitle(getString(R.string.level));
        
        mAdapter = new LevelsAdapter(this, new ArrayList<SportLevelDTO>());
        
        //asign adapter for listview
        setListAdapter(mAdapter);
        
        // Requires extras on the launching intent; a missing sportId key reads as 0.
        mSportId= getIntent().getExtras().getInt("sportId");
        
        mSportLevelsDelegate = new SimpleNotifiedHttpClient<GetSportLevelsResponseDTO>() {
			
			@Override
			public void onSuccess(GetSportLevelsResponseDTO result) {

					// A new list is built on every success, so a retry replaces the data instead
					// of appending. Example: server levels 1, 2, 3 become 0, 1, 2, 3, with
					// position 0 being the added level.
					mLevelList = new ArrayList<SportLevelDTO>();
					
					//agrega el nivel 0 que es el no practica
					SportLevelDTO levelZero = new SportLevelDTO();
					levelZero.setPlayLevel(0);
					levelZero.setDescription(getString(R.string.user_dont_practice_this_sport));
					
					mLevelList.add(levelZero);
					mLevelList.addAll(result.getResult());
					
					// Handing over mLevelList itself keeps adapter positions and onItemClick
					// indexes in step.
					mAdapter.setData(mLevelList);
					mAdapter.notifyDataSetChanged();				

			}
			
			@Override
			public void onFailure(int errorCode) {
				
					switch (errorCode)
					{
						// An error code of -1 shows the network error view; every other code shows
						// the generic one.
						case -1:
							//network error
							setEmptyListStatus(EMPTY_LIST_STATUS_ERROR_NETWORK);
						break;
						default:
							setEmptyListStatus(EMPTY_LIST_STATUS_ERROR);
					}

			}
		};
		
		
	        getSportLevels();
        
	}	
	
	private void refreshList() {
		
		// Retry path for both error views; reloads the whole list.
		getSportLevels();

	}
	
	private void getSportLevels() {
		
		// Shows the spinner and hides both error views before the request goes out.
		setEmptyListStatus(EMPTY_LIST_STATUS_LOADING);
		
		GetSportLevelsRequestDTO request = new GetSportLevelsRequestDTO();
		
		request.setApiKey(getString(R.string.YWP_APIKEY));
		// Built from the default locale; for example, Spanish in Spain gives es-ES, and an empty
		// country leaves a trailing dash.
		request.setCulture(Locale.getDefault().getLanguage() + "-"
				+ Locale.getDefault().getCountry());
		request.setCountryCode(PreferenceUtils.getCountry(this));
		request.setIdSport(mSportId);
		
		// The result arrives later through mSportLevelsDelegate.
		CommonLogic.getInstance().asyncGetSportLevels(request,
				mSportLevelsDelegate, YWPServicesConstants.SERVICE_GET_SPORT_LEVELS);
	}
	
	private void setEmptyListStatus(int status)
	{
		
		switch (status)
		{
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
			// Unknown values fall back to the loading layout.
			default:			
				mPBLoaging.setVisibility(View.VISIBLE);
				mCVError.setVisibility(View.GONE);
				mCVErrorNetwork.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AnalyticsMethods.trackScreen(this, "GA_PLAYER_SPORT_LEVEL");
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id)
	{
		Intent resultData = new Intent();
        // The position indexes mLevelList directly, so tapping position 0 returns level 0.
        resultData.putExtra("level", mLevelList.get(position).getPlayLevel());
        setResult(RESULT_OK , resultData);
        finish();
	}

}

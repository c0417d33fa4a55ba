/*
 * Landing overlay with three tappable sections (city events, city facilities and community),
 * placed in MainActivity's over-screen container. A tap removes the overlay and then asks
 * MainActivity to load the matching main fragment, or to open the menu on the community section.
 * Transactions are committed allowing state loss, so they can run after the activity has saved its
 * state, but the change is not kept if the activity is restored.
 */
package com.solvezo.solvezo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.MainActivity;
import com.solvezo.solvezo.fragments.base.BaseFragment;
import com.solvezo.solvezo.managers.SessionManager;

public class SCityLandingFragment extends BaseFragment implements View.OnClickListener {
	private Context mCtx;
	private View mRoot;
	
	// Creation logic
	public static void showLanding(MainActivity mainActivity) {
		// Replaces whatever occupies the container with a new instance.
		FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.over_screen_container, new SCityLandingFragment());
		ft.commitAllowingStateLoss();
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// fragment logic
		mCtx = getActivity();
		mRoot = inflater.inflate(R.layout.fragment_scity_landing, container, false);
		
		// Setup sections (information)
		setupSections();
		
		// return
		return mRoot; 
	}
	
	// Initial setup
	private void setupSections() {
		View section = mRoot.findViewById(R.id.city_events);
		// Events and facilities use the app name as subtitle; community uses a fixed "SOLVEZO".
		setupSection(section, R.string.sidemenu_events, getString(R.string.appName), R.drawable.menu_icon_ajuntament, R.drawable.menu_img_eventos);
		section.setOnClickListener(this);
		
		section = mRoot.findViewById(R.id.city_facilities);
		setupSection(section, R.string.sidemenu_facilities, getString(R.string.appName), R.drawable.menu_icon_ajuntament, R.drawable.menu_img_instalaciones);
		section.setOnClickListener(this);
		
		section = mRoot.findViewById(R.id.city_community);
		setupSection(section, R.string.sidemenu_community, "SOLVEZO", R.drawable.menu_icon_ywp, R.drawable.menu_img_solvezo);
		section.setOnClickListener(this);
	}
	/**
	 * Fills the shared section layout's title, subtitle, icon and image by their ids; all three
	 * sections use it.
	 */
	private void setupSection(View section, int titleRes, String subtitle, int iconRes, int imageRes) {
		// Set title and subtitle
		((TextView)section.findViewById(R.id.tv_title)).setText(titleRes);
		((TextView)section.findViewById(R.id.tv_subtitle)).setText(subtitle);
		// Set icon
		((ImageView)section.findViewById(R.id.iv_icon)).setImageResource(iconRes);
		// Set image
		((ImageView)section.findViewById(R.id.iv_image)).setImageResource(imageRes);
	}
	
	// Click actions
	private void showEvents() {
		// remove current fragment (and launch loading logic)
		hideFragment();
		
		// Launch view
		MainActivity activity = (MainActivity)getActivity();
		activity.loadMainFragment(MainActivity.MainFragment.CityActivities);
	}
	private void showFacilities() {
		// remove current fragment (and launch loading logic)
		hideFragment();
		
		// Launch view
		MainActivity activity = (MainActivity)getActivity();
		activity.loadMainFragment(MainActivity.MainFragment.CityFacilities);		
	}
	/**
	 * When isOpenSession reports true, only the session alert is shown and the overlay stays.
	 * Otherwise the overlay is removed and the menu opens on the community section.
	 */
	private void showCommunity() {
		if(SessionManager.isOpenSession(mCtx)) 
			SessionManager.showSessionRequiredAlert(mCtx);
		else {
			// remove current fragment (and launch loading logic)
			hideFragment();
			
			// Launch view
			MainActivity activity = (MainActivity)getActivity();
			activity.showMenuOnCommunity();
		}
	}	
	
	// Hide fragment logic
	private void hideFragment() {
		// The removal commit is scheduled rather than run at once, so callers still use
		// getActivity after calling this.
		MainActivity activity = (MainActivity)getActivity();
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commitAllowingStateLoss();
	}
	
	// Click listener
	@Override
	public void onClick(View v) {
		// Only the three section ids registered in setupSections are handled; other views do
		// nothing.
		switch (v.getId()) {
			case R.id.city_events:
				showEvents();
				break;
			case R.id.city_facilities:
				showFacilities();
				break;
			case R.id.city_community:
				showCommunity();
				break;
		}
	}
}

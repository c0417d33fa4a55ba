/*
 * Shows a list of facilities through a FacilitiesListAdapter that the host fragment fills with
 * data, loading text or an error message. When a header listener is set before the view is
 * created, it adds a transparent header row whose tap asks the host to collapse its panel. It
 * swaps a spacer and an overlay as the host reports the panel opening or closing. Row clicks go to
 * the listener, or else open the group detail screen directly.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.activities.GroupDetailActivity;
import com.solvezo.solvezo.adapters.FacilitiesListAdapter;
import com.solvezo.solvezo.constants.YWPConstants;
import com.solvezo.solvezo.sgen.model.dto.GroupDTO;

import java.util.List;

public class FacilitiesListFragment extends Fragment implements AdapterView.OnItemClickListener {
	// ----------------------------------
	// ATTRIBUTES
	// ----------------------------------
	private Activity mCtx;
	private View mRoot;

	/**
	 * Used only when there is no listener, so the detail result goes to the parent fragment rather
	 * than to this one.
	 */
	private Fragment mParentFragment = null;
	private ListView mListView;
	private FacilitiesListAdapter mAdapter;
	/**
	 * Also decides whether the transparent header exists, so it must be set before onCreateView.
	 */
	private FacilitiesListListener mHeaderListener = null;

	/**
	 * Overlay shown while the list is collapsed; the header's spacer is shown while it is
	 * expanded.
	 */
	private View mTransparentView;

	private View mSpaceView;
	private View mTransparentHeaderView;

	public void setParent(Fragment parent) {
		mParentFragment = parent;
	}

	public ListView getListView() {
		return mListView;
	}

	// ----------------------------------
	// LIFECYCLE METHODS
	// ----------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_activities_list, container, false);
		mCtx = getActivity();
		setupView(inflater);
		return mRoot;
	}

	// ----------------------------------
	// LAYOUT EVENTS
	// ----------------------------------

	public void updateData(List<GroupDTO> groups, Location currentLocation) {
		// Calls made before the view exists, while mAdapter is still null, are ignored; a null or
		// empty list shows the "no results" message.
		if (mAdapter != null) {
			boolean hasData = (groups != null && !groups.isEmpty());
			if (hasData) {
				mAdapter.resetData(groups, currentLocation);
			} else {
				mAdapter.setInfo(getString(R.string.facilities_no_results_downloading));
			}
		}
	}

	public void updateLocation(Location location) {
		// mAdapter is not checked here or in setLoading or setError, so these need onCreateView to
		// have run first.
		mAdapter.updateLocation(location);
	}

	public void setLoading() {
		mAdapter.setLoading(getString(R.string.facilities_loading));
	}

	public void setLoading(String loadingText) {
		mAdapter.setLoading(loadingText);
	}

	public void setError(int stringResource) {
		mAdapter.setInfo(getString(stringResource));
	}

	// ----------------------------------
	// VIEW SETUP
	// ----------------------------------

	private void setupView(LayoutInflater inflater) {
		ListView list = (ListView) mRoot.findViewById(R.id.activities_list_view);
		setupHeader(inflater, list);

		// The adapter is kept when the view is rebuilt; it is only pointed at the current
		// activity.
		if (mAdapter == null) {
			mAdapter = new FacilitiesListAdapter(mCtx);
		} else {
			mAdapter.resetContext(mCtx);
		}
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);

		mListView = list;
	}

	private void setupHeader(LayoutInflater inflater, ListView list) {
		if (mHeaderListener != null) {
			mTransparentView = mRoot.findViewById(R.id.transparent_view);
			// Inflated with the list as parent for layout params but not attached, since
			// addHeaderView attaches it.
			mTransparentHeaderView = inflater.inflate(R.layout.transparent_header_view, list, false);
			mSpaceView = mTransparentHeaderView.findViewById(R.id.space);
			list.addHeaderView(mTransparentHeaderView);

		}
	}

	private void onHeaderClicked() {
		if (mHeaderListener != null) {
			if (mListView != null) {
				// Scrolls to the first row below the header before the host collapses the panel.
				mListView.setSelectionAfterHeaderView();
			}
			mHeaderListener.onHeaderClicked();
		}
	}

	private void onGroupClicked(GroupDTO group) {
		if (mHeaderListener != null) {
			mHeaderListener.onGroupClicked(group);
		} else {
			// No listener, so this fragment, or its parent if one is set, opens the detail screen
			// itself.
			Intent gIntent = new Intent(getActivity(), GroupDetailActivity.class);
			gIntent.putExtra("extra_group", group);
			if (mParentFragment != null) {
				mParentFragment.startActivityForResult(gIntent, YWPConstants.REQUEST_CODE_GROUP_DETAIL);
			} else {
				startActivityForResult(gIntent, YWPConstants.REQUEST_CODE_GROUP_DETAIL);
			}
		}
	}

	public void setHeaderListener(FacilitiesListListener listener) {
		mHeaderListener = listener;
	}

	public void onListExpanded() {
		// mSpaceView is null when no header was added, so these panel callbacks then do nothing.
		if (mSpaceView != null) {
			mSpaceView.setVisibility(View.VISIBLE);
			mTransparentView.setVisibility(View.GONE);
		}
	}

	public void onListCollapsed() {
		if (mSpaceView != null) {
			mSpaceView.setVisibility(View.GONE);
			mTransparentView.setVisibility(View.VISIBLE);
		}
	}

	// ----------------------------------
	// ITEM LISTENER
	// ----------------------------------

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Handle header click
		if (mTransparentHeaderView != null && position == 0) {
			onHeaderClicked();
		} else {
			// With a header, list position 0 is the header, so position 3 maps to adapter item 2.
			onGroupClicked(mAdapter.getItem(mTransparentHeaderView != null ? position - 1 : position));
		}
	}

	/**
	 * Callbacks for a host that owns the header and handles group clicks; setting one also turns
	 * the header on.
	 */
	public interface FacilitiesListListener {
		public void onHeaderClicked();

		public void onGroupClicked(GroupDTO group);
	}
}

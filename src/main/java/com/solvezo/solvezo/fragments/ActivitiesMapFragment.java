/*
 * Shows activities as pins on a Google map hosted in a child map fragment, and reports the user's
 * map actions to a listener. Data flows from loadActivities through the async request to
 * notifySuccess, then onLoadActivities groups activities by location and ActivityPoisLoader builds
 * one icon per group in the background before reloadMapPins places the markers. mActivities links
 * each marker to its activities and is read later by the info window and click callbacks. Map
 * setup waits for the first layout pass, and if pins arrive before that, the camera fit is
 * deferred through mPendingMapItemsFit.
 */
package com.solvezo.solvezo.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPConstants;
import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.managers.SessionManager;
import com.solvezo.solvezo.sgen.logic.ActivitiesLogic;
import com.solvezo.solvezo.sgen.logic.HttpOperation;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse;
import com.solvezo.solvezo.sgen.logic.utils.NotifiedHttpRequest;
import com.solvezo.solvezo.sgen.model.dto.ActivityDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivitiesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivitiesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.ScheduledTimeDTO;
import com.solvezo.solvezo.utils.ActivityUtils;
import com.solvezo.solvezo.utils.DateUtils;
import com.solvezo.solvezo.utils.MapUtils;
import com.solvezo.solvezo.utils.ViewUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivitiesMapFragment extends Fragment implements View.OnClickListener, GoogleMap.OnCameraChangeListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener, NotifiedHttpRequest {

	/**
	 * Updated on every camera move; while null, onMapShown and onMapCovered do nothing.
	 */
	private LatLng mLastCameraLocation;
	/**
	 * Center of the last load that had both coordinates, otherwise null; fitAndZoom receives it
	 * alongside the markers.
	 */
	private LatLng mLastSearchLocation;
	
	/**
	 * In-flight load; a new load or destroying the view cancels it, and any result or failure
	 * resets it to null.
	 */
	private HttpOperation mCurrentActivitiesRequest = null;
	
	private View mRoot;
	private Activity mCtx;
	private SupportMapFragment mMapFragment;

	/**
	 * Current icon builder; a newer load result cancels it before starting another.
	 */
	private ActivityPoisLoader mPoisLoader;

	// This map keeps the list of activities for each marker
	private Map<Marker, List<ActivityDTO>> mActivities = new HashMap<Marker, List<ActivityDTO>>();

	private ActivitiesMapButtonsListener mListener;

	/**
	 * Set when pins were placed before setupMap ran, so setupMap performs the camera fit instead.
	 */
	private boolean mPendingMapItemsFit;

	/**
	 * Becomes true once setupMap has configured a non-null map.
	 */
	private boolean mMapLayeredOut;

	/**
	 * One view reused for every info window; getInfoContents rewrites all of its fields on each
	 * call.
	 */
	private View mMarkerContentView;
	
	public interface ActivitiesMapButtonsListener {
		public void onSearchZoneClicked(Location center, int radiusKilometers);
		public void onLocateMeClicked();
		public void onCalloutClicked(List<ActivityDTO> activities);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mCtx = getActivity();

		mRoot = inflater.inflate(R.layout.fragment_activities_map, container, false);
		mMarkerContentView = inflater.inflate(R.layout.map_marker_activity_content, null);
		mMapFragment = new SupportMapFragment();
		// The transaction commits asynchronously, so the map is not ready yet and setup is
		// postponed to the layout callback below.
		getChildFragmentManager().beginTransaction().replace(R.id.map_container_frame, mMapFragment).commit();
		
		// Waits for the first layout so the map view exists and has a height, which the padding in
		// onSlideHeightChanged depends on.
		mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				// Removing the listener means setupMap runs once; the pre-Jelly Bean method name
				// is deprecated but required on older devices.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					mRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				else
					mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				setupMap();
			}
			
		});
		
		setupOverlayItems();
		
		return mRoot;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the pending activities request when the view is torn down.
		if(mCurrentActivitiesRequest != null)
			mCurrentActivitiesRequest.cancel();
	}
	
	public void setMapButtonsListener(ActivitiesMapButtonsListener listener) {
		mListener = listener;
	}
	
	
	public int getRegionHorizontalDistance() {
		GoogleMap map = mMapFragment.getMap();
		// The cast truncates the meter radius before the integer division: 2500 m gives 2 km, and
		// 800 m gives 0, which the next line raises to 1.
		int res = (int) MapUtils.visibleRadiusMeters(map) / 1000;
		if(res == 0) res = 1;
		return res;
	}
	
	private void setupMap() {
		GoogleMap map = mMapFragment.getMap();
		if (map == null) {
			return;
		}
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.setMyLocationEnabled(true);
		map.setOnCameraChangeListener(this);
		map.setInfoWindowAdapter(this);
		map.setOnInfoWindowClickListener(this);
		
		// Starts with a 150 dp slide height, so the bottom padding is the map height minus that
		// value in pixels.
		onSlideHeightChanged((int) ViewUtils.convertDpToPixel(150f, mCtx));
	
		mMapLayeredOut = true;
		if(mPendingMapItemsFit) {
			mPendingMapItemsFit = false;
			// Applies the fit that reloadMapPins had to postpone.
			MapUtils.fitAndZoom(map, mActivities.keySet(), mLastSearchLocation);
		}
	}

	public void setupOverlayItems() {
		Button searchButton = (Button) mRoot.findViewById(R.id.map_search_zone_button);
		searchButton.setOnClickListener(this);
		Button locateMeButton = (Button) mRoot.findViewById(R.id.map_locate_me_button);
		locateMeButton.setOnClickListener(this);
	}
	
	/**
	 * Replaces all markers with one per location. A null or empty map just clears the pins and
	 * skips the fit. If the map is unavailable, nothing changes, not even mActivities.
	 */
	public void reloadMapPins(Map<LatLng, List<ActivityDTO>> groupedActivities) {
		GoogleMap map = mMapFragment.getMap();
		if(map != null) {
			map.clear();
			mActivities.clear();
			
			if(groupedActivities != null && !groupedActivities.isEmpty()) {
				Iterator<Map.Entry<LatLng, List<ActivityDTO>>> it = groupedActivities.entrySet().iterator();
				
				while (it.hasNext()) {
					@SuppressWarnings("rawtypes")
					Map.Entry pairs = (Map.Entry)it.next();
					@SuppressWarnings("unchecked")
					List<ActivityDTO> pointActivities = (List<ActivityDTO>) pairs.getValue();
					// The first activity of each group carries the icon bitmap that
					// ActivityPoisLoader composed.
					ActivityDTO activity = pointActivities.get(0);
					Marker marker = map.addMarker(new MarkerOptions()
						.position((LatLng)pairs.getKey())
						.icon(BitmapDescriptorFactory.fromBitmap(activity.getSportPoi())));
					mActivities .put(marker, pointActivities);
				}
				
				if(mMapLayeredOut) {
					MapUtils.fitAndZoom(map, mActivities.keySet(), mLastSearchLocation);
				} else {
					mPendingMapItemsFit = true;
				}
			}
		}
	}
	
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		mLastCameraLocation = cameraPosition.target;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null makes the map draw its default window frame around the view from
		// getInfoContents.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// An analytics event is sent each time a marker's window contents are built.
		AnalyticsMethods.trackEvent(mCtx,
				"GA_DISCOVERACTIVITIES",
				"DISCOVERACTIVITIES_MAP_ACTIONS",
				"DISCOVERACTIVITIES_CLICK_POI");
		
		TextView activityWeekDay = (TextView) mMarkerContentView.findViewById(R.id.activity_week_day);
		TextView activityDay = (TextView) mMarkerContentView.findViewById(R.id.activity_day);
		TextView activityMonth = (TextView) mMarkerContentView.findViewById(R.id.activity_month);
		TextView title = (TextView) mMarkerContentView.findViewById(R.id.activity_title);
		TextView time = (TextView) mMarkerContentView.findViewById(R.id.activity_time);
		TextView multisport = (TextView) mMarkerContentView.findViewById(R.id.activity_multisport);
		
		List<ActivityDTO> pointActivities = mActivities.get(marker);
		// Markers without stored activities get the default window content.
		if(pointActivities == null || pointActivities.isEmpty())
			return null;
		
		// For one activity the first scheduled time is shown with zero padding, e.g. hour 9 and
		// minute 5 become "09:05"; without schedules the time is blank.
		if(pointActivities.size() == 1) {
			// Single activity
			ActivityDTO firstActivity = pointActivities.get(0);
			title.setText(firstActivity.getTitle());
			Date activityDate = DateUtils.getDateFromIsoDay(firstActivity.getDateActivity());
			activityWeekDay.setText(DateUtils.getWeekDayShort(activityDate));
			activityDay.setText(DateUtils.getDayNumber(activityDate));
			activityMonth.setText(DateUtils.getMonthShort(activityDate));
			if(firstActivity.getScheduledTimes() == null || firstActivity.getScheduledTimes().isEmpty()) {
				time.setText("");
			} else {
				ScheduledTimeDTO firstSchedule = firstActivity.getScheduledTimes().get(0);
				time.setText(String.format("%02d:%02d", firstSchedule.getHour(), firstSchedule.getMinute()));
			}
			time.setVisibility(View.VISIBLE);
			multisport.setVisibility(View.GONE);
		} else {
			// Multiple activities
			title.setText(getString(R.string.x_activities, pointActivities.size()));
			activityWeekDay.setText("");
			activityDay.setText(" + ");
			activityMonth.setText("");
			
			multisport.setText(ActivityUtils.joinedSportsString(pointActivities));
			
			time.setVisibility(View.GONE);
			multisport.setVisibility(View.VISIBLE);
		}

		return mMarkerContentView;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The click is forwarded only for markers that have activities and when a listener is set.
		List<ActivityDTO> pointActivities = mActivities.get(marker);
		if(pointActivities == null || pointActivities.isEmpty())
			return;
		
		if(mListener != null)
			mListener.onCalloutClicked(pointActivities);
	}

	public void onLocationCentered( Location location, boolean resetZoom) {
		if(mMapFragment == null || location == null)
			return;
		
		GoogleMap map = mMapFragment.getMap();
		if(map != null) {
			// With resetZoom the camera also jumps to the initial zoom level; otherwise it only
			// pans.
			if(resetZoom)
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(location.getLatitude(), location.getLongitude()), YWPConstants.ACTIVITIES_MAP_INITIAL_ZOOM));
			else
				map.animateCamera(CameraUpdateFactory.newLatLng(
					new LatLng(location.getLatitude(), location.getLongitude())));
		}

	}

	/**
	 * Zooms in by the delta over 300 ms around the last camera target; onMapCovered zooms out by
	 * the same delta, so calling the two in turn restores the zoom.
	 */
	public synchronized void onMapShown() {
		AnalyticsMethods.trackEvent(mCtx,
				"GA_DISCOVERACTIVITIES",
				"DISCOVERACTIVITIES_MAP_ACTIONS",
				"DISCOVERACTIVITIES_OPEN_MAP");
		
		if(mLastCameraLocation != null) {
			GoogleMap map = mMapFragment.getMap();
			float zoom = map.getCameraPosition().zoom;
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(mLastCameraLocation, zoom + YWPConstants.ACTIVITIES_MAP_ZOOM_DELTA_EXPANDED_COLLAPSED), 300, null);
		}
	}

	public synchronized void onMapCovered() {
		if(mLastCameraLocation != null) {
			GoogleMap map = mMapFragment.getMap();
			float zoom = map.getCameraPosition().zoom;
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(mLastCameraLocation, zoom - YWPConstants.ACTIVITIES_MAP_ZOOM_DELTA_EXPANDED_COLLAPSED), 300, null);
		}
	}

	public synchronized void onSlideHeightChanged(int newHeight) {
		GoogleMap map = mMapFragment.getMap();
		if (map == null) {
			return;
		}
		// The bottom padding limits the usable map area to the top newHeight pixels: a 1000 px map
		// with newHeight 300 gets 700 px of padding.
		map.setPadding(0, 0, 0, mMapFragment.getView().getHeight() - newHeight);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.map_search_zone_button) {
			if(mListener != null) {
				GoogleMap map = mMapFragment.getMap();
				Location center = MapUtils.getMapCenter(map);
				int radiusMts = (int) MapUtils.visibleRadiusMeters(map);
				// The visible radius is converted to whole kilometers with a minimum of 1, as in
				// getRegionHorizontalDistance.
				mListener.onSearchZoneClicked(center, Math.max(1, radiusMts / 1000));
			}
		} else if(v.getId() == R.id.map_locate_me_button) {
			if(mListener != null)
				mListener.onLocateMeClicked();
		}
		
	}

	public void loadActivities(String customFilters) {
		loadActivities(customFilters, null, null, null);
	}

	public void loadActivities(String customFilters, Double latitude, Double longitude, Integer distance) {
		// Does nothing while the fragment is detached or before onCreateView has stored the
		// activity.
		if(!(isAdded() && mCtx != null))
			return;
		
		// Only the newest request is kept, so an older response cannot overwrite newer pins.
		if(mCurrentActivitiesRequest != null)
			mCurrentActivitiesRequest.cancel();
		
		GetActivitiesRequestDTO request = new GetActivitiesRequestDTO();
		request.setIdSession(SessionManager.getSession(mCtx));
		request.setLatitude(latitude);
		request.setLongitude(longitude);
		request.setDistance(distance);
		request.setStartDate(DateUtils.getTodayDateIsoFormat());
		request.setCustomFilters(customFilters);
		
		// A search location is recorded only when both coordinates are given.
		if(latitude != null && longitude != null)
			mLastSearchLocation = new LatLng(latitude, longitude);
		else mLastSearchLocation = null;
		
		// This fragment receives the result through the notify callbacks below.
		mCurrentActivitiesRequest = ActivitiesLogic.getInstance().asyncGetActivities(request, this, YWPServicesConstants.SERVICE_GET_ACTIVITIES);
	}
	
	public void onLoadActivities(List<ActivityDTO> activities) {
		mCurrentActivitiesRequest = null;
		Map<LatLng, List<ActivityDTO>> groupedActivities = ActivityUtils.groupActivitiesByLocation(activities);
		
		// A still-running icon build for older results is cancelled before starting a new one.
		if(mPoisLoader != null && !mPoisLoader.isCancelled())
			mPoisLoader.cancel(true);
		
		mPoisLoader = new ActivityPoisLoader(groupedActivities);
		mPoisLoader.execute();
	}

	void onLoadActivitiesFailed(int errorCode) {
		mCurrentActivitiesRequest = null;
		// Any failure clears the pins rather than keeping stale ones.
		reloadMapPins(null);
	}
	

	@Override
	public void notifySuccess(BetterHttpResponse response, int requestId) {
		// The response payload is assumed to be a GetActivitiesResponseDTO.
		GetActivitiesResponseDTO data = (GetActivitiesResponseDTO) response.getDataObject();
		onLoadActivities(data.getResult());
	}

	@Override
	public void notifyError(BetterHttpResponse response, int requestId) {
		GetActivitiesResponseDTO data = (GetActivitiesResponseDTO) response.getDataObject();
		onLoadActivitiesFailed(data.getError().getCode());
	}

	@Override
	public void notifyNoConnection(int requestId) {
		// -1 marks no connection and -2 a connection error, apart from server error codes.
		onLoadActivitiesFailed(-1);
	}

	@Override
	public void notifyErrorConnecting(Exception ex, int requestId) {
		onLoadActivitiesFailed(-2);
	}

	/**
	 * Builds marker icons off the UI thread and then hands the groups to reloadMapPins.
	 */
	private class ActivityPoisLoader extends AsyncTask<Void, Void, Void> {

		private Map<LatLng, List<ActivityDTO>> mGroupedActivities;
		DisplayImageOptions mLoaderImagesOptions;
		
		public ActivityPoisLoader(Map<LatLng, List<ActivityDTO>> groupedActivities) {
			mGroupedActivities = groupedActivities;
			mLoaderImagesOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.build();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Each group's first activity is given its icon here, since image loading blocks and
			// cannot run on the UI thread.
			Iterator<Map.Entry<LatLng, List<ActivityDTO>>> it = mGroupedActivities.entrySet().iterator();
			
			while (it.hasNext()) {
				@SuppressWarnings("rawtypes")
				Map.Entry pairs = (Map.Entry)it.next();
				@SuppressWarnings("unchecked")
				List<ActivityDTO> pointActivities = (List<ActivityDTO>) pairs.getValue();
				ActivityDTO activity = pointActivities.get(0);
				
				Bitmap sportImg;
				// One activity or a single shared sport uses that sport's small icon from the web
				// service base URL; mixed sports use the bundled all-sports icon.
				if(pointActivities.size() == 1 || ActivityUtils.sameSportActivities(pointActivities)) {
					String sportImgUri = mCtx.getString(R.string.YWP_WS_BASE)+"/"+activity.getSport().getIconSmall();
					sportImg = ImageLoader.getInstance().loadImageSync(sportImgUri, mLoaderImagesOptions);
				} else {
					sportImg = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.sports_icon_all);
				}
				
				Bitmap poi = MapUtils.composeActivityPoi(mCtx, sportImg);
				activity.setSportPoi(poi);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Runs on the UI thread, where the map can be changed, and places the pins with the
			// new icons.
			reloadMapPins(mGroupedActivities);
		}

	}

}

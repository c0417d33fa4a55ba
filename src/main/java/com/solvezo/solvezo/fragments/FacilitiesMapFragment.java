/*
 * Shows facilities as markers on a Google Map hosted in a child SupportMapFragment, and fills each
 * marker's info window with the distance from the user, the facility name and its sports. Map
 * setup waits for the first layout pass. Pins can arrive before or after that, so mMapLayeredOut
 * and mPendingMapItemsFit decide whether centering runs at once or later. Centering also needs a
 * location fix. mFacilities links each marker to its facility for the info window and click
 * callbacks, and each location update is passed on to the listener.
 */
package com.solvezo.solvezo.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solvezo.solvezo.R;
import com.solvezo.solvezo.analytics.AnalyticsMethods;
import com.solvezo.solvezo.constants.YWPConstants;
import com.solvezo.solvezo.sgen.model.dto.GroupDTO;
import com.solvezo.solvezo.utils.MapUtils;
import com.solvezo.solvezo.utils.SportUtils;
import com.solvezo.solvezo.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacilitiesMapFragment extends Fragment  implements
        GoogleMap.OnCameraChangeListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMyLocationChangeListener{

    /**
     * Callbacks for the host: an info window tap passes the marker's facility, and every
     * my-location update is passed through unchanged.
     */
    public interface FacilitiesMapFragmentListener {
        public void onMapCalloutClicked(GroupDTO facility);
        public void onLocationChanged(Location location);
    }

    private FacilitiesMapFragmentListener mListener;

    private View mRoot;
    private Activity mCtx;
    private SupportMapFragment mMapFragment;
    private Location mCurrentLocation;

    public void setListener(FacilitiesMapFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = getActivity();

        // The group icon is composed into one marker bitmap here and reused for every pin;
        // MapsInitializer must run before BitmapDescriptorFactory can build the descriptor.
        Bitmap groupPoiImg = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.common_icon_group);
        MapsInitializer.initialize(mCtx);
        mGroupPoi = BitmapDescriptorFactory.fromBitmap(MapUtils.composeActivityPoi(mCtx, groupPoiImg));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCtx = getActivity();
        mRoot = inflater.inflate(R.layout.fragment_facilities_map, container, false);

        // Inflated once with no parent and reused for every info window; getInfoContents
        // overwrites its fields on each call.
        mMarkerContentView = inflater.inflate(R.layout.map_marker_facility_content, null);

        mMapFragment = new SupportMapFragment();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.map_container_frame, mMapFragment).commit();

        // Waits for the first layout so the map fragment's view has a real height for the padding
        // in onSlideHeightChanged; removing the listener makes setupMap run only once, using the
        // pre-Jelly Bean method name on older systems.
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                setupMap();
            }
        });
        return mRoot;
    }

    public void updateData(List<GroupDTO> facilities) {
        reloadMapPins(facilities);
    }

    private void setupMap() {
        GoogleMap map = mMapFragment.getMap();
        // If the map isn't ready, mMapLayeredOut stays false and reloadMapPins keeps deferring its
        // centering.
        if (map == null) {
            return;
        }

        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setMyLocationEnabled(true);
        map.setOnCameraChangeListener(this);
        map.setInfoWindowAdapter(this);
        map.setOnInfoWindowClickListener(this);
        map.setOnMyLocationChangeListener(this);

        // The initial visible map area is 150dp tall.
        onSlideHeightChanged((int) ViewUtils.convertDpToPixel(150, mCtx));

        mMapLayeredOut = true;

        // Runs a fit that reloadMapPins deferred; without a location fix yet, onMyLocationChange
        // centers on the first fix instead.
        if (mPendingMapItemsFit && mCurrentLocation != null) {
            mPendingMapItemsFit = false;
            centerMap();
        }
    }


    private BitmapDescriptor mGroupPoi;

    /**
     * True once setupMap has configured the map; gates centering in reloadMapPins and
     * onMyLocationChange.
     */
    private boolean mMapLayeredOut;
    private boolean mPendingMapItemsFit;
    /**
     * Last camera target, set by onCameraChange and used as the zoom anchor in onMapShown and
     * onMapCovered.
     */
    private LatLng mLastCameraLocation;
    /**
     * Marker-to-facility lookup, rebuilt on every reload because map.clear() removes all old
     * markers.
     */
    private Map<Marker, GroupDTO> mFacilities = new HashMap<>();
    private View mMarkerContentView;

    public void reloadMapPins(List<GroupDTO> facilities) {
        GoogleMap map = mMapFragment.getMap();
        if (map == null) {
            return;
        }

        map.clear();
        mFacilities.clear();

        // A null or empty list leaves the map cleared, with no centering.
        if (facilities == null || facilities.isEmpty()) {
            return;
        }

        for (GroupDTO facility : facilities) {
            LatLng pos = new LatLng(facility.getLocationLat(), facility.getLocationLong());
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(pos)
                    .icon(mGroupPoi));
            mFacilities.put(marker, facility);
        }

        if (mMapLayeredOut && mCurrentLocation != null) {
            centerMap();
        } else {
            // Deferred until setupMap runs with a known location.
            mPendingMapItemsFit = true;
        }
    }

    /**
     * Zooms in 1.5 levels around the last camera target over 300 ms, e.g. zoom 14 becomes 15.5;
     * does nothing before the first camera change.
     */
    public synchronized void onMapShown() {
        AnalyticsMethods.trackEvent(mCtx, "GA_DISCOVERACTIVITIES", "DISCOVERACTIVITIES_MAP_ACTIONS", "DISCOVERACTIVITIES_OPEN_MAP");
        if (mLastCameraLocation != null) {
            GoogleMap map = mMapFragment.getMap();
            float zoomLevel = map.getCameraPosition().zoom + 1.5f;
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(mLastCameraLocation, zoomLevel), 300, null);
        }
    }

    /**
     * Reverses onMapShown: zoom 15.5 returns to 14 around the same target.
     */
    public synchronized void onMapCovered() {
        if (mLastCameraLocation != null) {
            GoogleMap map = mMapFragment.getMap();
            float zoomLevel = map.getCameraPosition().zoom - 1.5f;
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(mLastCameraLocation, zoomLevel), 300, null);
        }
    }

    public synchronized void onSlideHeightChanged(int activitiesHeightPx) {
        GoogleMap map = mMapFragment.getMap();
        if (map == null) {
            return;
        }
        // Bottom padding is the map view height minus the given height, so only the top
        // activitiesHeightPx pixels stay usable; e.g. a 1200 px view with 450 gives 750 px of
        // padding.
        map.setPadding(0, 0, 0, mMapFragment.getView().getHeight() - activitiesHeightPx);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        mLastCameraLocation = cameraPosition.target;
    }

    @Override
    public void onMyLocationChange(Location location) {

        // Only the first fix centers the map, and only once setup is done; later fixes just
        // refresh the stored location used for distances.
        boolean firstUpdate = mCurrentLocation == null;
        mCurrentLocation = location;
        if (mMapLayeredOut && firstUpdate) {
            centerMap();
        }

        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }

    /**
     * Callers only reach here with a non-null mCurrentLocation. If there are markers and the user
     * isn't inside their area, the view fits the markers plus the user; otherwise it centers on
     * the user at zoom 14.
     */
    private void centerMap() {
        if (!mFacilities.isEmpty() && !MapUtils.isLocationInsideMarkers(mCurrentLocation, mFacilities.keySet())) {
            LatLng target = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
            MapUtils.fitAndZoom(mMapFragment.getMap(), mFacilities.keySet(), target);
        } else {
            MapUtils.centerAndZoom(mMapFragment.getMap(), mCurrentLocation, 14);
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Null keeps the default window frame, so only the contents come from getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        TextView distanceNumber = (TextView) mMarkerContentView.findViewById(R.id.distance_number);
        TextView distanceUnit = (TextView) mMarkerContentView.findViewById(R.id.distance_unit);
        TextView title = (TextView) mMarkerContentView.findViewById(R.id.group_title);
        LinearLayout sportsContainer = (LinearLayout) mMarkerContentView.findViewById(R.id.sports_container);

        GroupDTO facility = mFacilities.get(marker);
        // Returning null falls back to the default info contents when the marker is unknown or
        // there is no fix yet.
        if (facility == null || mCurrentLocation == null) {
            return null;
        }

        float distance = MapUtils.distanceFromLocation(mCurrentLocation, facility.getLocationLat(), facility.getLocationLong());
        // Under 1 km shows whole metres (850.4 becomes "850 m"); otherwise kilometres to two
        // decimals (2345 becomes "2.35 kms"), formatted in the default locale.
        if (distance < 1000f) {
            distanceNumber.setText(String.format("%d", (int) distance));
            distanceUnit.setText("m");
        } else {
            distanceNumber.setText(String.format("%.2f", distance / 1000f));
            distanceUnit.setText("kms");
        }

        title.setText(facility.getClubGroupName());
        // Shows at most FACILITIES_CALLOUT_MAX_SPORTS sports in the callout.
        SportUtils.setupSportsOnLinearLayout(mCtx, sportsContainer, facility.getSports(), 0, YWPConstants.FACILITIES_CALLOUT_MAX_SPORTS, true);

        return mMarkerContentView;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if (mListener != null) {
            GroupDTO facility = mFacilities.get(marker);
            mListener.onMapCalloutClicked(facility);
        }
    }
}

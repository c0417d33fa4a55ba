// Stand-in for Google Play services' GoogleMap: keeps the markers, camera and listeners the app gives it and calls
// them back from taps, long presses and drags on its MapView and from the device's location; it draws no map.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    /** Web Mercator: at zoom 0 the whole world is one 256 dp square. */
    private static final float WORLD_DP = 256f;
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    /** A marker pin answers taps in a circle of this radius standing on its point. */
    private static final float MARKER_REACH_DP = 24f;

    final MapView mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int mPadLeft, mPadTop, mPadRight, mPadBottom;
    private Location mMyLocation;
    private LocationListener mLocationListener;

    private OnCameraChangeListener mCameraChangeListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private OnMyLocationChangeListener mMyLocationChangeListener;
    private OnMapClickListener mMapClickListener;
    private OnMapLongClickListener mMapLongClickListener;

    GoogleMap(MapView view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** Follows the device's enabled location providers, starting from their newest last known fix. */
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) mView.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (mLocationListener != null) {
            manager.removeUpdates(mLocationListener);
            mLocationListener = null;
        }
        if (!enabled) {
            return;
        }
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                onMyLocation(location);
            }
        };
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            // The passive provider repeats the others' fixes.
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                newest = last;
            }
            manager.requestLocationUpdates(provider, 0, 0, mLocationListener, Looper.getMainLooper());
        }
        if (newest != null) {
            final Location fix = newest;
            new Handler(Looper.getMainLooper()).post(() -> onMyLocation(fix));
        }
    }

    private void onMyLocation(Location location) {
        mMyLocation = location;
        if (mMyLocationChangeListener != null) {
            mMyLocationChangeListener.onMyLocationChange(location);
        }
    }

    /** Null until the location layer is on and has a fix. */
    public Location getMyLocation() {
        return mMyLocation;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mMyLocationChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mMapLongClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        // Google's GoogleMap has no such method; this read-only view follows the live list, so
        // later adds and removals show in it.
        return Collections.unmodifiableList(mMarkers);
    }

    public void clear() {
        mMarkers.clear();
        mView.removeAllViews();
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(this));
    }

    /**
     * Google's version animates the move; this one jumps at once, exactly as moveCamera does.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The stand-in has no frames to show, so the move ends at once. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** The padded edges are left out of the area the camera centres on and fits bounds into. */
    public void setPadding(int left, int top, int right, int bottom) {
        mPadLeft = left;
        mPadTop = top;
        mPadRight = right;
        mPadBottom = bottom;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    private void setCamera(CameraPosition camera) {
        // Zoom is held to a fixed range of 2 to 21, whereas Google's limits depend on the map type
        // and the place shown.
        mCamera = new CameraPosition(camera.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, camera.zoom)));
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChange(mCamera);
        }
    }

    CameraPosition fit(LatLngBounds bounds, int padding) {
        // Before layout the view's size is 0, and these clamps to 1 carry on with a tiny area,
        // where Google's throws IllegalStateException; bounds crossing the 180th meridian are not
        // handled either.
        float width = Math.max(1, mView.getWidth() - mPadLeft - mPadRight - 2 * padding);
        float height = Math.max(1, mView.getHeight() - mPadTop - mPadBottom - 2 * padding);
        double spanX = (mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude)) * worldSize(0);
        double spanY = (mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude)) * worldSize(0);
        double scale = Math.min(width / spanX, height / spanY);
        return new CameraPosition(bounds.getCenter(), (float) (Math.log(scale) / Math.log(2)));
    }

    void onTap(float x, float y) {
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            PointF point = toScreenLocation(mMarkers.get(i).getPosition());
            float reach = MARKER_REACH_DP * density();
            if (Math.hypot(x - point.x, y - (point.y - reach)) <= reach) {
                // Google's default tap on a marker also moves the camera to it; here the camera
                // stays where it is.
                showInfoWindow(mMarkers.get(i));
                return;
            }
        }
        mView.removeAllViews();
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(fromScreenLocation(x, y));
        }
    }

    /** Shows the adapter's window for the marker at the top of the map; tapping it is an info window click. */
    private void showInfoWindow(final Marker marker) {
        mView.removeAllViews();
        // Without an adapter nothing appears, unlike Google's default window built from the
        // marker's title and snippet.
        if (mInfoWindowAdapter == null) {
            return;
        }
        View window = mInfoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = mInfoWindowAdapter.getInfoContents(marker);
        }
        if (window != null) {
            window.setOnClickListener(v -> {
                if (mInfoWindowClickListener != null) {
                    mInfoWindowClickListener.onInfoWindowClick(marker);
                }
            });
            mView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
    }

    void onLongPress(float x, float y) {
        if (mMapLongClickListener != null) {
            mMapLongClickListener.onMapLongClick(fromScreenLocation(x, y));
        }
    }

    /** A drag moves the camera target by the distance the finger went, the other way. */
    void onScroll(float dx, float dy) {
        setCamera(new CameraPosition(fromScreenLocation(centerX() + dx, centerY() + dy), mCamera.zoom));
    }

    LatLng fromScreenLocation(float x, float y) {
        double size = worldSize(mCamera.zoom);
        double mx = mercatorX(mCamera.target.longitude) + (x - centerX()) / size;
        double my = mercatorY(mCamera.target.latitude) + (y - centerY()) / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
    }

    private PointF toScreenLocation(LatLng point) {
        double size = worldSize(mCamera.zoom);
        return new PointF(
                (float) (centerX() + (mercatorX(point.longitude) - mercatorX(mCamera.target.longitude)) * size),
                (float) (centerY() + (mercatorY(point.latitude) - mercatorY(mCamera.target.latitude)) * size));
    }

    private float centerX() {
        return mPadLeft + (mView.getWidth() - mPadLeft - mPadRight) / 2f;
    }

    private float centerY() {
        return mPadTop + (mView.getHeight() - mPadTop - mPadBottom) / 2f;
    }

    private float density() {
        return mView.getResources().getDisplayMetrics().density;
    }

    private double worldSize(float zoom) {
        return WORLD_DP * density() * Math.pow(2, zoom);
    }

    /** 0 at longitude -180, 1 at 180. */
    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** 0 at the north edge of the Mercator square, 1 at the south edge. */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface CancelableCallback {
        void onFinish();
    }
}

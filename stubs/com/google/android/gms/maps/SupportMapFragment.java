// Stand-in for Google Play services' SupportMapFragment: a fragment whose view is a stand-in MapView.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private MapView mMapView;
    private final List<OnMapReadyCallback> mWaiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = new MapView(inflater.getContext());
        for (OnMapReadyCallback callback : mWaiting) {
            postMapReady(callback);
        }
        mWaiting.clear();
        return mMapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView.onDestroy();
        mMapView = null;
    }

    /** Null while the fragment has no view. */
    public GoogleMap getMap() {
        return mMapView == null ? null : mMapView.getMap();
    }

    /** The callback comes on the main looper once the fragment's view, and so its map, exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMapView == null) {
            mWaiting.add(callback);
        } else {
            postMapReady(callback);
        }
    }

    private void postMapReady(final OnMapReadyCallback callback) {
        final GoogleMap map = mMapView.getMap();
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}

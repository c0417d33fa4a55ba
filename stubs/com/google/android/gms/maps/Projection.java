// Stand-in for Google Play services' Projection: what part of the world the stand-in map's view covers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {
    private final GoogleMap mMap;

    Projection(GoogleMap map) {
        mMap = map;
    }

    public VisibleRegion getVisibleRegion() {
        MapView view = mMap.mView;
        return new VisibleRegion(new LatLngBounds(mMap.fromScreenLocation(0, view.getHeight()),
                mMap.fromScreenLocation(view.getWidth(), 0)));
    }
}

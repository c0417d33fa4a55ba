// Stand-in for Google Play services' Marker: a point a map keeps in its list of markers until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {
    private final LatLng mPosition;
    private final List<Marker> mMapMarkers;

    /** mapMarkers is the owning map's list, which remove() takes this marker out of. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        mPosition = options.mPosition;
        mMapMarkers = mapMarkers;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public void remove() {
        mMapMarkers.remove(this);
    }
}

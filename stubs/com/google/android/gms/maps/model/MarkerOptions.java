// Stand-in for Google Play services' MarkerOptions: where a new marker goes (its image is not drawn).
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng mPosition;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}

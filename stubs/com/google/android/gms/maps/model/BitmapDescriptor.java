// Stand-in for Google Play services' BitmapDescriptor: the image a marker is given, which a map that draws nothing never reads.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}

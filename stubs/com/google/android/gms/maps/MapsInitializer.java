// Stand-in for Google Play services' MapsInitializer: the stand-in maps need no preparation.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

    /** The stand-in map draws nothing and loads nothing, so there is nothing to set up. */
    public static void initialize(Context context) {
    }
}

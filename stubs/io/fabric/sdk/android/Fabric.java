// Stand-in for Fabric's SDK start-up: there is no crash reporting service here, so starting kits has nothing to do.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}

// Stand-in for Google Play services' GooglePlayServicesUtil: the services are always available here.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** No status here can be mended by installing or updating anything. */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    /** There is nothing to install, so there is no recovery dialog. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}

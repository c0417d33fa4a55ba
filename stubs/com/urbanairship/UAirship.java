// Stand-in for Urban Airship's UAirship: the process-wide instance made at takeOff, holding the PushManager.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {
    private static UAirship sShared;

    private final Application mApplication;
    private final PushManager mPushManager;

    private UAirship(Application application) {
        mApplication = application;
        mPushManager = new PushManager(application);
    }

    /** The options only address the push service's servers, which the stand-in does not reach. */
    public static void takeOff(Application application, AirshipConfigOptions options) {
        sShared = new UAirship(application);
    }

    /** Null before takeOff. */
    public static UAirship shared() {
        return sShared;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }

    public static String getPackageName() {
        return sShared.mApplication.getPackageName();
    }
}

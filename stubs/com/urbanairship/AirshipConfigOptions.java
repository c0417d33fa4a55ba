// Stand-in for Urban Airship's AirshipConfigOptions: the app's keys for the push service, which the stand-in never
// contacts.
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {
    public String developmentAppKey;
    public String developmentAppSecret;
    public String productionAppKey;
    public String productionAppSecret;
    public String gcmSender;
    public boolean inProduction;

    /** There is no packaged configuration here, so every option starts empty. */
    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        return new AirshipConfigOptions();
    }
}

/*
 * Sets up process-wide services when the app starts, and hands out one shared MessagesManager and
 * one NotificationsManager. onCreate starts crash reporting and the image loader, then configures
 * and launches push with both development and production keys, and installs
 * PushReceiver.YWPNotificationFactory to build notifications. It then stores two web service base
 * strings from resources as system properties and gives LogicHelper the application context. Each
 * manager is built on first request from the application context and reused afterwards, and
 * Activities reach it through the static helpers.
 */
package com.solvezo.solvezo;

import android.app.Activity;
import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.solvezo.solvezo.managers.MessagesManager;
import com.solvezo.solvezo.managers.NotificationsManager;
import com.solvezo.solvezo.push.PushReceiver;
import com.solvezo.solvezo.sgen.logic.LogicHelper;

import io.fabric.sdk.android.Fabric;

public class YWPApplication extends Application {
    private MessagesManager mMessagesManager;
    private NotificationsManager mNotificationsManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
        ImageLoader.getInstance().init(config);
        AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(getApplicationContext());
        options.developmentAppKey = getString(R.string.uaDevelopmentAppKey);
        options.developmentAppSecret = getString(R.string.uaDevelopmentAppSecret);
        options.productionAppKey = getString(R.string.uaProductionAppKey);
        options.productionAppSecret = getString(R.string.uaProductionAppSecret);
        options.gcmSender = "YOUR_GCM_SENDER_ID";
        options.inProduction = true;
        // takeOff must run before UAirship.shared() on the next line, or there is no shared
        // instance to return the push manager from.
        UAirship.takeOff(this, options);
        PushManager pushManager = UAirship.shared().getPushManager();
        pushManager.setUserNotificationsEnabled(true);
        pushManager.setNotificationFactory(new PushReceiver.YWPNotificationFactory(this));
        // Stores the base strings as JVM system properties under the keys ws_base and
        // base_service, so any code reading them must run after this onCreate.
        System.setProperty("ws_base", getString(R.string.YWP_WS_BASE));
        System.setProperty("base_service", getString(R.string.YWP_BASE_SERVICE));
        LogicHelper.getInstance().setContext(getApplicationContext());
    }

    public static NotificationsManager getNotificationsManager(Activity activity) {
        // The cast throws ClassCastException if the activity's application is not a
        // YWPApplication.
        YWPApplication application = (YWPApplication) activity.getApplication();
        return application.getNotificationsManager();
    }

    public NotificationsManager getNotificationsManager() {
        // Created on the first call and reused afterwards; the application context ties it to the
        // process rather than to any one Activity.
        if (this.mNotificationsManager == null) {
            this.mNotificationsManager = new NotificationsManager(getApplicationContext());
        }
        return this.mNotificationsManager;
    }

    public static MessagesManager getMessagesManager(Activity activity) {
        YWPApplication application = (YWPApplication) activity.getApplication();
        return application.getMessagesManager();
    }

    public MessagesManager getMessagesManager() {
        if (this.mMessagesManager == null) {
            this.mMessagesManager = new MessagesManager(getApplicationContext());
        }
        return this.mMessagesManager;
    }
}

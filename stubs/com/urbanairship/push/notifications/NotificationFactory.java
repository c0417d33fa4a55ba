// Stand-in for Urban Airship's NotificationFactory: the app's subclass builds the notification for each push and
// picks its id; BaseIntentReceiver posts what it builds.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.urbanairship.push.PushMessage;

public abstract class NotificationFactory {
    private final Context mContext;

    public NotificationFactory(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** Null shows no notification. */
    public abstract Notification createNotification(PushMessage message, int notificationId);

    public abstract int getNextId(PushMessage message);

    /** Pushes here define no action buttons, so the extender leaves the notification as it is. */
    public NotificationCompat.Extender createNotificationActionsExtender(PushMessage message, int notificationId) {
        return builder -> builder;
    }
}

// Stand-in for Urban Airship's BaseIntentReceiver: turns the intents named in PushManager into the app's callbacks. A
// received push gets a notification from PushManager's factory while user notifications are on (otherwise it is a
// background push); tapping or dismissing that notification comes back here as NOTIFICATION_OPENED / _DISMISSED.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.UAirship;
import com.urbanairship.push.notifications.NotificationFactory;

public abstract class BaseIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PushManager.ACTION_CHANNEL_UPDATED.equals(action)) {
            String channelId = intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID);
            if (channelId != null) {
                onChannelRegistrationSucceeded(context, channelId);
            } else {
                onChannelRegistrationFailed(context);
            }
            return;
        }

        PushMessage message = new PushMessage(intent.getBundleExtra(PushManager.EXTRA_PUSH_BUNDLE));
        int notificationId = intent.getIntExtra(PushManager.EXTRA_NOTIFICATION_ID, -1);
        if (PushManager.ACTION_PUSH_RECEIVED.equals(action)) {
            onPush(context, message);
        } else if (PushManager.ACTION_NOTIFICATION_OPENED.equals(action)) {
            String buttonId = intent.getStringExtra(PushManager.EXTRA_NOTIFICATION_BUTTON_ID);
            boolean foreground = intent.getBooleanExtra(PushManager.EXTRA_NOTIFICATION_BUTTON_FOREGROUND, true);
            boolean handled = buttonId == null
                    ? onNotificationOpened(context, message, notificationId)
                    : onNotificationActionOpened(context, message, notificationId, buttonId, foreground);
            // What the app leaves unhandled opens the app's launch screen.
            if (!handled && foreground) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launch);
                }
            }
        } else if (PushManager.ACTION_NOTIFICATION_DISMISSED.equals(action)) {
            onNotificationDismissed(context, message, notificationId);
        }
    }

    private void onPush(Context context, PushMessage message) {
        PushManager pushManager = UAirship.shared().getPushManager();
        if (!pushManager.mUserNotificationsEnabled) {
            onBackgroundPushReceived(context, message);
            return;
        }
        NotificationFactory factory = pushManager.mNotificationFactory;
        int notificationId = factory.getNextId(message);
        // A null notification means the factory chose to show none; the push is still reported.
        Notification notification = factory.createNotification(message, notificationId);
        if (notification != null) {
            notification.contentIntent = toThisReceiver(context, PushManager.ACTION_NOTIFICATION_OPENED, message, notificationId);
            notification.deleteIntent = toThisReceiver(context, PushManager.ACTION_NOTIFICATION_DISMISSED, message, notificationId);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
        }
        onPushReceived(context, message, notificationId);
    }

    private PendingIntent toThisReceiver(Context context, String action, PushMessage message, int notificationId) {
        Intent intent = new Intent(context, getClass()).setAction(action)
                .putExtra(PushManager.EXTRA_PUSH_BUNDLE, message.getPushBundle())
                .putExtra(PushManager.EXTRA_NOTIFICATION_ID, notificationId);
        return PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

    protected abstract void onChannelRegistrationFailed(Context context);

    protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

    protected abstract void onBackgroundPushReceived(Context context, PushMessage message);

    /** True when the app handled the tap; otherwise the app's launch screen is opened. */
    protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);

    /** True when the app handled the button; otherwise a foreground button opens the app's launch screen. */
    protected abstract boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId,
            String buttonId, boolean isForeground);

    protected abstract void onNotificationDismissed(Context context, PushMessage message, int notificationId);
}

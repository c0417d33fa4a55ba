package com.solvezo.solvezo.utils;

import com.solvezo.solvezo.R;

public class NotificationUtils {

    /**
     * Keep in step with iconForNotification. Both branch on the same targetEntity values: 0 and 1
     * together, then 3, then 4. Any other value, 2 included, falls to the default.
     */
    public static String analyticsAction(int targetEntity) {

        String action;

        switch (targetEntity) {
            case 0:
            case 1:
                action = "INBOX_GROUP";
                break;
            case 3:
                action = "INBOX_FRIEND";
                break;
            case 4:
                action = "INBOX_ACTIVITY";
                break;
            default:
                action = "INBOX_UNKNOWN_TARGET";
                break;
        }

        return action;

    }

    /**
     * notificationType is read only inside its targetEntity branch, so the same type can map to
     * different icons. Type 14 gives the message icon only for 4, and 15 and 16 only for 0 and 1.
     * Unlisted pairs get the branch default.
     */
    public static int iconForNotification(int targetEntity, int notificationType) {

        int icon;

        switch (targetEntity) {
            case 0:
            case 1:
                switch (notificationType) {
                    case 15:
                    case 16:
                        icon = R.drawable.icon_notification_message;
                        break;
                    case 18:
                        icon = R.drawable.icon_inbox_group;
                        break;
                    default:
                        icon = R.drawable.icon_notification_group;
                        break;
                }
                break;
            case 3:
                switch (notificationType) {
                    case 1:
                        icon = R.drawable.icon_inbox_friendrequest;
                        break;
                    default:
                        icon = R.drawable.icon_notification_friend;
                        break;
                }
                break;
            case 4:
                switch (notificationType) {
                    case 8:
                        icon = R.drawable.icon_notification_cancel;
                        break;
                    case 9:
                        icon = R.drawable.icon_notification_join;
                        break;
                    case 10:
                        icon = R.drawable.icon_notification_abandon;
                        break;
                    case 14:
                        icon = R.drawable.icon_notification_message;
                        break;
                    case 19:
                        icon = R.drawable.icon_inbox_inviteactivity;
                        break;
                    case 20:
                        icon = R.drawable.icon_notification_book;
                        break;
                    default:
                        icon = R.drawable.icon_notification_newactivity;
                        break;
                }
                break;
            default:
                icon = R.drawable.icon_notification;
                break;
        }

        return icon;

    }

}

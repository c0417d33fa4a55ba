/*
 * Maps a notification's target entity to an analytics action name, and the entity together with
 * the notification type to a drawable resource ID. Both methods are static switches on YWPEnums
 * constants. Each has a fallback for unrecognised values, so any int yields a result without
 * throwing. Keep the two outer switches in step.
 */
package com.solvezo.solvezo.utils;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.constants.YWPEnums;

public class NotificationUtils {

    /**
     * Keep in step with iconForNotification. Both branch on the same targetEntity values: Club and
     * Group together, then Player, then Activity. Any other value, Sport included, falls to the
     * default.
     */
    public static String analyticsAction(int targetEntity) {

        String action;

        // Club and Group share one branch by fall-through, so analytics cannot tell them apart.
        switch (targetEntity) {
            case YWPEnums.NotificationEntities.Club:
            case YWPEnums.NotificationEntities.Group:
                action = "INBOX_GROUP";
                break;
            case YWPEnums.NotificationEntities.Player:
                action = "INBOX_FRIEND";
                break;
            case YWPEnums.NotificationEntities.Activity:
                action = "INBOX_ACTIVITY";
                break;
            // Unrecognised entity ids yield INBOX_UNKNOWN_TARGET, so the method never returns
            // null.
            default:
                action = "INBOX_UNKNOWN_TARGET";
                break;
        }

        return action;

    }

    /**
     * notificationType is read only inside its targetEntity branch, so the same type can map to
     * different icons. ActivityNewMessage gives the message icon only for Activity, and
     * GroupNewMessage and ClubNewMessage only for Club and Group. Unlisted pairs get the branch
     * default.
     */
    public static int iconForNotification(int targetEntity, int notificationType) {

        int icon;

        switch (targetEntity) {
            case YWPEnums.NotificationEntities.Club:
            case YWPEnums.NotificationEntities.Group:
                switch (notificationType) {
                    case YWPEnums.NotificationType.GroupNewMessage:
                    case YWPEnums.NotificationType.ClubNewMessage:
                        icon = R.drawable.icon_notification_message;
                        break;
                    // An invitation under a Club or Group target uses the inbox group icon, and
                    // any other type there falls to the generic group icon.
                    case YWPEnums.NotificationType.ClubGroupInvitation:
                        icon = R.drawable.icon_inbox_group;
                        break;
                    default:
                        icon = R.drawable.icon_notification_group;
                        break;
                }
                break;
            case YWPEnums.NotificationEntities.Player:
                switch (notificationType) {
                    // Player targets single out only friendship requests; every other type shows
                    // the friend icon.
                    case YWPEnums.NotificationType.FriendshipRequest:
                        icon = R.drawable.icon_inbox_friendrequest;
                        break;
                    default:
                        icon = R.drawable.icon_notification_friend;
                        break;
                }
                break;
            case YWPEnums.NotificationEntities.Activity:
                // Activity targets pick out six types. Anything else, including types that belong
                // to other entities, shows the new-activity icon.
                switch (notificationType) {
                    case YWPEnums.NotificationType.ActivityCancelled:
                        icon = R.drawable.icon_notification_cancel;
                        break;
                    case YWPEnums.NotificationType.ActivityPlayerJoined:
                        icon = R.drawable.icon_notification_join;
                        break;
                    case YWPEnums.NotificationType.ActivityPlayerAbandoned:
                        icon = R.drawable.icon_notification_abandon;
                        break;
                    case YWPEnums.NotificationType.ActivityNewMessage:
                        icon = R.drawable.icon_notification_message;
                        break;
                    case YWPEnums.NotificationType.ActivityInvitation:
                        icon = R.drawable.icon_inbox_inviteactivity;
                        break;
                    case YWPEnums.NotificationType.ActivityBooked:
                        icon = R.drawable.icon_notification_book;
                        break;
                    default:
                        icon = R.drawable.icon_notification_newactivity;
                        break;
                }
                break;
            default:
                // Unknown entities get the generic notification icon, so icon is assigned on every
                // path before the return.
                icon = R.drawable.icon_notification;
                break;
        }

        return icon;

    }

}

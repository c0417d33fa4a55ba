// Stand-in backend (see Backend): the notifications the server keeps for each player.
package backend;

import com.solvezo.solvezo.constants.YWPEnums.NotificationMainType;
import com.solvezo.solvezo.constants.YWPEnums.NotificationPossibleActions;
import com.solvezo.solvezo.constants.YWPEnums.NotificationType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class Notifications {

    public static final class Notification {
        public int id;
        public int idPlayer;
        /** YWPEnums.NotificationType. */
        public int type;
        public int sourceEntity;
        public String sourceValue;
        public int targetEntity;
        public String targetValue;
        public String title;
        public String body;
        /** When it was made, in milliseconds. */
        public long created;
        /** Grows with every change (made, read, answered): the app asks for the ones changed after it. */
        public long timeStamp;
        public Long dateRead;
        public Long dateAction;
        /** YWPEnums.NotificationActions; None until the player acts. */
        public int actionTaken;
    }

    public final List<Notification> all = new ArrayList<>();
    private long lastStamp;

    public static Notifications of(State state) {
        return state.store(Notifications.class, Notifications::new);
    }

    /**
     * Gives a player a notification of a YWPEnums.NotificationType, about a source entity (who or what
     * caused it) and a target entity (what it is about, which the app opens), of YWPEnums.NotificationEntities.
     * NotificationAction reads the requester's id from sourceValue for a FriendshipRequest and the activity's
     * or club/group's id from targetValue for an ActivityInvitation or ClubGroupInvitation.
     */
    public static Notification add(State state, int idPlayer, int type, int sourceEntity, String sourceValue,
                                   int targetEntity, String targetValue, String title, String body) {
        Notifications notifications = of(state);
        Notification n = new Notification();
        n.id = state.nextId();
        n.idPlayer = idPlayer;
        n.type = type;
        n.sourceEntity = sourceEntity;
        n.sourceValue = sourceValue;
        n.targetEntity = targetEntity;
        n.targetValue = targetValue;
        n.title = title;
        n.body = body;
        n.created = System.currentTimeMillis();
        notifications.touch(n);
        notifications.all.add(n);
        return n;
    }

    /** Stamps a change of the notification. */
    void touch(Notification n) {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        n.timeStamp = lastStamp;
    }

    void markRead(Notification n) {
        if (n.dateRead == null) {
            n.dateRead = System.currentTimeMillis();
            touch(n);
        }
    }

    /**
     * The list a type shows in: the invitations and requests to answer in the inbox, a player's private message
     * with the messages, everything else in the alerts (as NotificationUtils' inbox and notification icons tell).
     */
    static int mainType(int type) {
        switch (type) {
            case NotificationType.FriendshipRequest:
            case NotificationType.ClubGroupInvitation:
            case NotificationType.ActivityInvitation:
                return NotificationMainType.Inbox;
            case NotificationType.PlayerNewMessage:
                return NotificationMainType.Message;
            default:
                return NotificationMainType.Alert;
        }
    }

    /** The inbox's are accepted or rejected (NotificationsAdapter's buttons), a private message is replied to. */
    static int possibleActions(int type) {
        if (mainType(type) == NotificationMainType.Inbox) {
            return NotificationPossibleActions.AcceptOrReject;
        }
        return type == NotificationType.PlayerNewMessage ? NotificationPossibleActions.Reply
                : NotificationPossibleActions.None;
    }

    /** In the app's date-time form (DateUtils.DATE_ISO_FORMAT); "" for none, which the app reads as not yet. */
    static String date(Long millis) {
        return millis == null ? "" : new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date(millis));
    }
}

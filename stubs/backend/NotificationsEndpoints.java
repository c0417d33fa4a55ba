// Stand-in backend (see Backend): the endpoints of Notifications.
package backend;

import com.solvezo.solvezo.constants.YWPEnums.NotificationActions;
import com.solvezo.solvezo.constants.YWPEnums.NotificationEntities;
import com.solvezo.solvezo.constants.YWPEnums.NotificationMainType;
import com.solvezo.solvezo.constants.YWPEnums.NotificationPossibleActions;
import com.solvezo.solvezo.constants.YWPEnums.NotificationType;
import com.solvezo.solvezo.constants.YWPEnums.RetrieveDirection;
import com.solvezo.solvezo.constants.YWPEnums.SessionError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Notifications.Notification;

final class NotificationsEndpoints {
    /** Not the player's notification, or not one to answer (again) that way. */
    static final int NOT_ALLOWED = SessionError.PermissionDenied;

    private NotificationsEndpoints() {
    }

    static void register() {
        Backend.session("Notifications", NotificationsEndpoints::notifications);
        Backend.session("NotificationAction", NotificationsEndpoints::action);
        Backend.session("NotificationsReadBlock", NotificationsEndpoints::readBlock);
        Backend.session("NotificationChangesCount", NotificationsEndpoints::changesCount);
    }

    /**
     * The player's notifications of the main types and types asked (none or Any: all). NextOnes gives those
     * changed after timeStamp, oldest change first; PreviousOnes those made before timeStamp (unix seconds, the
     * app's oldest dateCreated), newest first. At most howMany.
     */
    private static JSONObject notifications(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player player = call.player();
        Set<Integer> mainTypes = ints(call.str("mainTypes"));
        Set<Integer> types = ints(call.str("types"));
        Double timeStamp = call.dbl("timeStamp");
        long ts = timeStamp == null ? 0 : timeStamp.longValue();
        boolean older = call.integer("direction", RetrieveDirection.NextOnes) == RetrieveDirection.PreviousOnes;
        List<Notification> found = new ArrayList<>();
        for (Notification n : Notifications.of(state).all) {
            if (n.idPlayer == player.id
                    && (mainTypes.isEmpty() || mainTypes.contains(NotificationMainType.Any)
                        || mainTypes.contains(Notifications.mainType(n.type)))
                    && (types.isEmpty() || types.contains(n.type))
                    && (!call.bool("onlyUnread") || n.dateRead == null)
                    && (older ? ts <= 0 || n.created / 1000 < ts : n.timeStamp > ts)) {
                found.add(n);
            }
        }
        // Ids grow with the time a notification is made.
        found.sort(older ? Comparator.comparingInt((Notification n) -> -n.id)
                : Comparator.comparingLong((Notification n) -> n.timeStamp));
        JSONArray result = new JSONArray();
        for (Notification n : found.subList(0, Math.min(found.size(), call.integer("howMany", found.size())))) {
            result.put(json(state, n));
        }
        return Backend.result(result);
    }

    private static JSONObject json(State state, Notification n) throws JSONException {
        Player source = n.sourceEntity == NotificationEntities.Player ? state.players.get(toInt(n.sourceValue)) : null;
        return new JSONObject()
                .put("id", n.id)
                .put("idPlayer", n.idPlayer)
                .put("type", new JSONObject()
                        .put("id", n.type)
                        .put("mainType", Notifications.mainType(n.type))
                        .put("sourceEntity", n.sourceEntity)
                        .put("targetEntity", n.targetEntity)
                        .put("possibleActions", Notifications.possibleActions(n.type)))
                .putOpt("sourceValue", n.sourceValue)
                .putOpt("targetValue", n.targetValue)
                .putOpt("title", n.title)
                .putOpt("body", n.body)
                .putOpt("icon", source == null || source.photo == null ? null : ProfileEndpoints.PHOTOS + source.photo)
                .put("timeStamp", n.timeStamp)
                .put("dateCreated", Notifications.date(n.created))
                .put("dateRead", Notifications.date(n.dateRead))
                .put("dateAction", Notifications.date(n.dateAction))
                .put("actionTaken", n.actionTaken);
    }

    /**
     * The player accepts or rejects an invitation or request of the inbox: the answer goes to the area it is
     * about, then the action is recorded on the notification, which counts as read.
     */
    private static JSONObject action(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player player = call.player();
        Notification n = find(state, player, call.integer("idNotification"));
        int action = call.integer("action", NotificationActions.None);
        if (n == null || n.actionTaken != NotificationActions.None
                || Notifications.possibleActions(n.type) != NotificationPossibleActions.AcceptOrReject
                || (action != NotificationActions.Accept && action != NotificationActions.Reject)) {
            throw new Backend.Refusal(NOT_ALLOWED);
        }
        boolean accept = action == NotificationActions.Accept;
        switch (n.type) {
            case NotificationType.FriendshipRequest:
                PlayersEndpoints.answerFriendRequest(state, player, toInt(n.sourceValue), accept);
                break;
            case NotificationType.ActivityInvitation:
                ActivitiesEndpoints.answerInvitation(state, player, toInt(n.targetValue), accept);
                break;
            case NotificationType.ClubGroupInvitation:
                GroupsEndpoints.answerInvitation(state, player, toInt(n.targetValue), accept);
                break;
        }
        n.actionTaken = action;
        n.dateAction = System.currentTimeMillis();
        n.dateRead = n.dateRead == null ? n.dateAction : n.dateRead;
        Notifications.of(state).touch(n);
        return Backend.ok();
    }

    /** Marks read the player's notifications of the main types made between the two unix times, in seconds. */
    private static JSONObject readBlock(Backend.Call call) {
        State state = Backend.state();
        Player player = call.player();
        Set<Integer> mainTypes = ints(call.str("mainTypes"));
        Double start = call.dbl("timeStampStart");
        Double end = call.dbl("timeStampEnd");
        Notifications notifications = Notifications.of(state);
        for (Notification n : notifications.all) {
            long created = n.created / 1000;
            if (n.idPlayer == player.id && mainTypes.contains(Notifications.mainType(n.type))
                    && (start == null || created >= start) && (end == null || created <= end)) {
                notifications.markRead(n);
            }
        }
        return Backend.ok();
    }

    /** The player's unread notifications changed after timeStamp, counted by main type. */
    private static JSONObject changesCount(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player player = call.player();
        Double timeStamp = call.dbl("timeStamp");
        int[] unread = new int[NotificationMainType.Message + 1];
        for (Notification n : Notifications.of(state).all) {
            if (n.idPlayer == player.id && n.dateRead == null && (timeStamp == null || n.timeStamp > timeStamp)) {
                unread[Notifications.mainType(n.type)]++;
            }
        }
        JSONArray counts = new JSONArray();
        for (int mainType = NotificationMainType.Inbox; mainType <= NotificationMainType.Message; mainType++) {
            counts.put(new JSONObject().put("mainType", mainType).put("countUnreadTotal", unread[mainType]));
        }
        return Backend.result(new JSONObject().put("notificationsCount", counts));
    }

    private static Notification find(State state, Player player, Integer idNotification) {
        for (Notification n : Notifications.of(state).all) {
            if (idNotification != null && n.id == idNotification && n.idPlayer == player.id) {
                return n;
            }
        }
        return null;
    }

    /** The numbers of a list such as "1,2" or "1|2". */
    private static Set<Integer> ints(String list) {
        Set<Integer> ints = new HashSet<>();
        if (list != null) {
            for (String item : list.split("[,|;]")) {
                if (!item.trim().isEmpty()) {
                    ints.add(Integer.parseInt(item.trim()));
                }
            }
        }
        return ints;
    }

    private static int toInt(String value) {
        return value == null ? -1 : Integer.parseInt(value);
    }
}

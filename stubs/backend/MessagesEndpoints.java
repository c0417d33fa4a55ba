// Stand-in backend (see Backend): the endpoints of Messages, the private messages between two players.
package backend;

import com.solvezo.solvezo.constants.YWPEnums.MessageInfoType;
import com.solvezo.solvezo.constants.YWPEnums.MessageSendDirection;
import com.solvezo.solvezo.constants.YWPEnums.NotificationEntities;
import com.solvezo.solvezo.constants.YWPEnums.NotificationType;
import com.solvezo.solvezo.constants.YWPEnums.RetrieveDirection;
import com.solvezo.solvezo.constants.YWPEnums.SessionError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MessagesEndpoints {
    /** No such player to write to, or not the player's message. */
    static final int NOT_ALLOWED = SessionError.PermissionDenied;

    private static final class Message {
        int id;
        int from;
        int to;
        String text;
        long created;
        boolean read;

        int other(int idPlayer) {
            return from == idPlayer ? to : from;
        }
    }

    private static final class Messages {
        final List<Message> all = new ArrayList<>();
    }

    private MessagesEndpoints() {
    }

    static void register() {
        Backend.session("MessagesPlayerHeader", MessagesEndpoints::headers);
        Backend.session("MessagesPlayerConversation", MessagesEndpoints::conversation);
        Backend.session("MessagePlayerPost", MessagesEndpoints::post);
        Backend.session("MessagePlayerDelete", MessagesEndpoints::delete);
    }

    private static List<Message> messages(State state) {
        return state.store(Messages.class, Messages::new).all;
    }

    /** The newest message of each of the player's conversations, one page of them. */
    private static JSONObject headers(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player player = call.player();
        Map<Integer, Message> newest = new HashMap<>();
        for (Message m : messages(state)) {
            if (m.from == player.id || m.to == player.id) {
                newest.put(m.other(player.id), m);
            }
        }
        JSONArray result = new JSONArray();
        for (Message m : page(call, new ArrayList<>(newest.values()))) {
            result.put(json(state, m, player));
        }
        return Backend.result(result);
    }

    /** A page of the messages between the player and idPlayerTo, with that player; the player has now read them. */
    private static JSONObject conversation(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player player = call.player();
        Player other = state.players.get(call.integer("idPlayerTo", -1));
        if (other == null) {
            throw new Backend.Refusal(NOT_ALLOWED);
        }
        List<Message> between = new ArrayList<>();
        for (Message m : messages(state)) {
            if ((m.from == player.id && m.to == other.id) || (m.from == other.id && m.to == player.id)) {
                between.add(m);
            }
        }
        JSONArray result = new JSONArray();
        for (Message m : page(call, between)) {
            result.put(json(state, m, player));
            m.read |= m.to == player.id;
        }
        Notifications notifications = Notifications.of(state);
        for (Notifications.Notification n : notifications.all) {
            if (n.idPlayer == player.id && n.type == NotificationType.PlayerNewMessage
                    && String.valueOf(other.id).equals(n.sourceValue)) {
                notifications.markRead(n);
            }
        }
        return Backend.result(new JSONObject().put("player", PlayersEndpoints.playerDTO(state, other))
                .put("messages", result));
    }

    /** Writes to idPlayerTo, who gets a notification of it. */
    private static JSONObject post(Backend.Call call) {
        State state = Backend.state();
        Player player = call.player();
        Player to = state.players.get(call.integer("idPlayerTo", -1));
        if (to == null) {
            throw new Backend.Refusal(NOT_ALLOWED);
        }
        Message m = new Message();
        m.id = state.nextId();
        m.from = player.id;
        m.to = to.id;
        m.text = call.str("message");
        m.created = System.currentTimeMillis();
        messages(state).add(m);
        String from = String.valueOf(player.id);
        Notifications.add(state, to.id, NotificationType.PlayerNewMessage, NotificationEntities.Player, from,
                NotificationEntities.Player, from, player.completeName(), m.text);
        return Backend.ok();
    }

    /** Removes one of the player's messages, sent or received, from the conversation. */
    private static JSONObject delete(Backend.Call call) {
        Player player = call.player();
        int idMessage = call.integer("idMessage", -1);
        if (!messages(Backend.state()).removeIf(m -> m.id == idMessage && (m.from == player.id || m.to == player.id))) {
            throw new Backend.Refusal(NOT_ALLOWED);
        }
        return Backend.ok();
    }

    /**
     * At most howMany of the messages: with no lastMessageTimeStamp the newest, else (in milliseconds) the
     * oldest ones after it (NextOnes) or the newest ones before it (PreviousOnes).
     */
    private static List<Message> page(Backend.Call call, List<Message> messages) {
        Double last = call.dbl("lastMessageTimeStamp");
        boolean newer = last != null
                && call.integer("direction", RetrieveDirection.NextOnes) == RetrieveDirection.NextOnes;
        messages.removeIf(m -> last != null && (newer ? m.created <= last : m.created >= last));
        // Ids grow with the time a message is written.
        messages.sort(Comparator.comparingInt((Message m) -> m.id));
        if (!newer) {
            Collections.reverse(messages);
        }
        return messages.subList(0, Math.min(messages.size(), call.integer("howMany", messages.size())));
    }

    /** The MessageDTO as the player sees it: who the other player is, and whether the player sent it. */
    private static JSONObject json(State state, Message m, Player player) throws JSONException {
        Player other = state.players.get(m.other(player.id));
        boolean sent = m.from == player.id;
        return new JSONObject()
                .put("id", m.id)
                .put("idPlayer", m.from)
                .put("player", PlayersEndpoints.playerDTO(state, other))
                .put("messageText", m.text)
                .put("messageInfoType", MessageInfoType.Message)
                .put("sendDirection", sent ? MessageSendDirection.Sent : MessageSendDirection.Received)
                .put("isRead", sent || m.read)
                .put("timeAgo", Notifications.date(m.created));
    }
}

// Stand-in backend (see Backend): the endpoints of Players: the player lists and searches, friendships
// and friend requests, and the invitations sent by e-mail.
package backend;

import com.solvezo.solvezo.constants.YWPEnums.NotificationEntities;
import com.solvezo.solvezo.constants.YWPEnums.NotificationType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class PlayersEndpoints {
    private PlayersEndpoints() {
    }

    /** This area's store: friendships, friend requests and the e-mail invitations. */
    public static final class Friends {
        /** Player id to the ids of their friends. */
        public final Map<Integer, Set<Integer>> friends = new HashMap<>();
        /** Player id to the ids of the players who asked them for friendship, oldest first. */
        public final Map<Integer, Set<Integer>> requests = new HashMap<>();
        /** Player id to the e-mail invitations they sent (EmailDTO objects, with idActivity when given). */
        public final Map<Integer, List<JSONObject>> mailInvitations = new HashMap<>();

        Set<Integer> friendsOf(int idPlayer) {
            return friends.computeIfAbsent(idPlayer, k -> new LinkedHashSet<>());
        }

        Set<Integer> requestsTo(int idPlayer) {
            return requests.computeIfAbsent(idPlayer, k -> new LinkedHashSet<>());
        }
    }

    public static Friends of(State state) {
        return state.store(Friends.class, Friends::new);
    }

    static void register() {
        Backend.session("Players", PlayersEndpoints::players);
        Backend.session("PlayerRequestFriendship", PlayersEndpoints::requestFriendship);
        Backend.session("PlayerRemoveFriend", call -> {
            State state = Backend.state();
            int me = call.player().id;
            int other = call.integer("idPlayerFriend");
            of(state).friendsOf(me).remove(other);
            of(state).friendsOf(other).remove(me);
            return Backend.ok();
        });
        Backend.session("PlayerInvitationAccept", call -> {
            answerFriendRequest(Backend.state(), call.player(), call.integer("idPlayerFriend"), true);
            return Backend.ok();
        });
        Backend.session("PlayerInvitationReject", call -> {
            answerFriendRequest(Backend.state(), call.player(), call.integer("idPlayerFriend"), false);
            return Backend.ok();
        });
        Backend.session("FriendsSearch", PlayersEndpoints::friendsSearch);
        Backend.session("ListPlayerEmail", PlayersEndpoints::listPlayerEmail);
        Backend.session("SaveMailInvitations", call -> {
            JSONArray emails = call.array("emailList");
            List<JSONObject> kept = of(Backend.state()).mailInvitations
                    .computeIfAbsent(call.player().id, k -> new ArrayList<>());
            for (int i = 0; i < emails.length(); i++) {
                kept.add(emails.getJSONObject(i).putOpt("idActivity", call.integer("idActivity")));
            }
            return Backend.ok();
        });
        Backend.session("ListPlayerFriends", call -> {
            State state = Backend.state();
            Player me = call.player();
            List<Player> friends = players(state, friendsOf(state, call.integer("idPlayer", me.id)));
            return oldPlayers(state, me, SportsEndpoints.rows(friends, call.integer("RowFrom", 0),
                    call.integer("RowTo", friends.size())));
        });
        Backend.session("ListPlayerFriendRequests", call -> {
            State state = Backend.state();
            Player me = call.player();
            return oldPlayers(state, me, players(state, of(state).requestsTo(me.id)));
        });
    }

    /**
     * The players (PlayerDTO): the members of a club or group, or else the other players or only the
     * player's friends; those whose name holds searchQuery, a page of howMany at a time.
     */
    private static JSONObject players(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player me = call.player();
        Integer idClubGroup = call.integer("idClub") != null ? call.integer("idClub") : call.integer("idGroup");
        Collection<Integer> ids = idClubGroup != null ? GroupsEndpoints.membersOf(state, idClubGroup)
                : call.bool("myFriends") ? friendsOf(state, me.id) : state.players.keySet();
        List<Player> found = new ArrayList<>();
        for (Player player : players(state, ids)) {
            if ((idClubGroup != null || player.id != me.id) && named(player, call.str("searchQuery"))) {
                found.add(player);
            }
        }
        int howMany = call.integer("howMany", found.size());
        int from = call.integer("page", 0) * howMany;
        JSONArray result = new JSONArray();
        for (Player player : SportsEndpoints.rows(found, from, from + howMany)) {
            result.put(playerDTO(state, player));
        }
        return Backend.result(result);
    }

    /** Asks another player for friendship: they get a FriendshipRequest notification. */
    private static JSONObject requestFriendship(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player me = call.player();
        int other = call.integer("idPlayerToRequest");
        if (!areFriends(state, me.id, other) && of(state).requestsTo(other).add(me.id)) {
            Notifications.add(state, other, NotificationType.FriendshipRequest, NotificationEntities.Player,
                    String.valueOf(me.id), NotificationEntities.Player, String.valueOf(me.id),
                    "Friend request", me.completeName() + " wants to be your friend");
        }
        return Backend.ok();
    }

    /** The other players whose name holds searchText, rows RowFrom..RowTo. */
    private static JSONObject friendsSearch(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player me = call.player();
        List<Player> found = new ArrayList<>();
        for (Player player : state.players.values()) {
            if (player.id != me.id && named(player, call.str("searchText"))) {
                found.add(player);
            }
        }
        return oldPlayers(state, me, SportsEndpoints.rows(found, call.integer("RowFrom", 0),
                call.integer("RowTo", found.size())));
    }

    /** Which of the given e-mails are other players' (each with the e-mail as it was given). */
    private static JSONObject listPlayerEmail(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player me = call.player();
        JSONArray emails = call.array("emails");
        JSONArray result = new JSONArray();
        for (int i = 0; i < emails.length(); i++) {
            Player player = state.playerByEmail(emails.getString(i));
            if (player != null && player.id != me.id) {
                result.put(oldPlayer(state, me, player).put("email", emails.getString(i)));
            }
        }
        return Backend.result(result);
    }

    /** Whether the two players are friends. */
    static boolean areFriends(State state, int idPlayer, int idOther) {
        return of(state).friendsOf(idPlayer).contains(idOther);
    }

    /** The friends of a player, by id. */
    static List<Integer> friendsOf(State state, int idPlayer) {
        return new ArrayList<>(of(state).friendsOf(idPlayer));
    }

    /**
     * The player accepts or rejects the friend request that idRequester sent; on accepting, both are
     * friends and the requester gets a FriendshipAccepted notification.
     */
    static void answerFriendRequest(State state, Player player, int idRequester, boolean accept) {
        Friends friends = of(state);
        if (friends.requestsTo(player.id).remove(idRequester) && accept) {
            friends.friendsOf(player.id).add(idRequester);
            friends.friendsOf(idRequester).add(player.id);
            Notifications.add(state, idRequester, NotificationType.FriendshipAccepted, NotificationEntities.Player,
                    String.valueOf(player.id), NotificationEntities.Player, String.valueOf(player.id),
                    "Friend request accepted", player.completeName() + " accepted your friend request");
        }
    }

    /** The PlayerDTO of a player: name, photo, age, city and sports with levels. */
    static JSONObject playerDTO(State state, Player player) throws JSONException {
        JSONArray sports = new JSONArray();
        for (Map.Entry<Integer, Integer> sport : player.sports.entrySet()) {
            sports.put(SportsEndpoints.sportDTO(state, sport.getKey(), sport.getValue()));
        }
        return new JSONObject()
                .put("id", player.id)
                .put("completeName", player.completeName())
                .putOpt("thumbnailPhoto", player.photo == null ? null : ProfileEndpoints.PHOTOS + player.photo)
                .put("age", player.age())
                .putOpt("city", player.city)
                .put("sports", sports);
    }

    /** The PlayerOldDTO of a player as another one (me) sees it: friend, or asked by me. */
    private static JSONObject oldPlayer(State state, Player me, Player player) throws JSONException {
        return new JSONObject()
                .put("idPlayer", player.id)
                .put("name", player.completeName())
                .putOpt("photo", player.photo)
                .put("isFriend", areFriends(state, me.id, player.id))
                .put("isPFR", of(state).requestsTo(player.id).contains(me.id));
    }

    private static JSONObject oldPlayers(State state, Player me, List<Player> players) throws JSONException {
        JSONArray result = new JSONArray();
        for (Player player : players) {
            result.put(oldPlayer(state, me, player));
        }
        return Backend.result(result);
    }

    private static List<Player> players(State state, Collection<Integer> ids) {
        List<Player> players = new ArrayList<>();
        for (int id : ids) {
            if (state.players.containsKey(id)) {
                players.add(state.players.get(id));
            }
        }
        return players;
    }

    /** Whether the player's name holds the text, in any case; an empty or missing text holds. */
    private static boolean named(Player player, String text) {
        return text == null || player.completeName().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }
}

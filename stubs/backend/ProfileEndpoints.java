// Stand-in backend (see Backend): the endpoints of Profile: a player's profile, their sports and levels,
// and their photo, which the server keeps and serves back under PHOTOS.
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class ProfileEndpoints {
    /** Where the photos are served (R.string.YWP_URLBASE_PLAYERS), below "${ws_base}/". */
    static final String PHOTOS = "photos/players/";

    /** This area's store: the uploaded photos by file name. */
    static final class Photos {
        final Map<String, byte[]> files = new HashMap<>();
    }

    private ProfileEndpoints() {
    }

    static void register() {
        Backend.session("GetProfile", ProfileEndpoints::profile);
        Backend.session("ListAllSportsPlayer", call -> {
            State state = Backend.state();
            Player player = state.players.get(call.integer("idPlayer"));
            JSONArray result = new JSONArray();
            for (JSONObject sport : SportsEndpoints.sportsOf(state, player)) {
                result.put(new JSONObject()
                        .put("idSport", sport.getInt("id"))
                        .put("sportName", sport.getString("name"))
                        .put("hasLevel", true)
                        .put("level", player.sports.getOrDefault(sport.getInt("id"), -1)));
            }
            return Backend.result(result);
        });
        // Level -1 takes the sport off the player's list; 0 keeps it with no level.
        Backend.session("PlayerSportEdit", call -> {
            Player player = call.player();
            if (call.integer("Level") < 0) {
                player.sports.remove(call.integer("IdSport"));
            } else {
                player.sports.put(call.integer("IdSport"), call.integer("Level"));
            }
            return Backend.ok();
        });
        Backend.session("UploadFotoBase64", ProfileEndpoints::uploadPhoto);
    }

    /**
     * A player's profile as the caller sees it: status 0 (not friends), 1 (friends) or 2 (asked by the
     * caller), the counts of activities, clubs and groups, friends and friends in common.
     */
    private static JSONObject profile(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player me = call.player();
        Player player = state.players.get(call.integer("idPlayer"));
        int status = PlayersEndpoints.areFriends(state, me.id, player.id) ? 1
                : PlayersEndpoints.of(state).requestsTo(player.id).contains(me.id) ? 2 : 0;
        Set<Integer> common = new HashSet<>(PlayersEndpoints.friendsOf(state, player.id));
        common.retainAll(PlayersEndpoints.friendsOf(state, me.id));
        JSONArray sports = new JSONArray();
        for (Map.Entry<Integer, Integer> sport : player.sports.entrySet()) {
            sports.put(new JSONObject().put("idSport", sport.getKey()).put("level", sport.getValue()));
        }
        JSONArray clubs = new JSONArray();
        for (JSONObject club : GroupsEndpoints.groupsOf(state, player.id)) {
            clubs.put(GroupsEndpoints.clubOld(club, true));
        }
        return new JSONObject()
                .put("name", player.name)
                .put("completeName", player.completeName())
                .putOpt("photo", player.photo)
                .putOpt("city", player.city)
                .put("age", player.age())
                .put("status", status)
                .put("activities", ActivitiesEndpoints.countActivitiesOf(state, player.id))
                .put("groups", GroupsEndpoints.countGroupsOf(state, player.id))
                .put("friends", PlayersEndpoints.friendsOf(state, player.id).size())
                .put("friendsCommon", player == me ? 0 : common.size())
                .put("sportProfile", sports)
                .put("clubProfile", clubs);
    }

    /**
     * Keeps the JPEG sent in Base64 as the player's new photo, named after the player ("player<id>_..."),
     * and under the "_big" name that the photo screen asks for.
     */
    private static JSONObject uploadPhoto(Backend.Call call) {
        Player player = call.player();
        byte[] jpeg = Base64.getDecoder().decode(call.str("content"));
        player.photo = "player" + player.id + "_" + Backend.state().nextId() + ".jpg";
        Map<String, byte[]> files = Backend.state().store(Photos.class, Photos::new).files;
        files.put(player.photo, jpeg);
        files.put(player.photo.replace(".jpg", "_big.jpg"), jpeg);
        return Backend.ok();
    }

    /** Serves a kept photo at "/" + PHOTOS + name. */
    static void servePhoto(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PHOTOS.length() + 1);
        byte[] jpeg;
        synchronized (Backend.class) {
            jpeg = Backend.state().store(Photos.class, Photos::new).files.get(name);
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(jpeg == null ? 404 : 200, jpeg == null ? -1 : jpeg.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (jpeg != null) {
                out.write(jpeg);
            }
        }
    }
}

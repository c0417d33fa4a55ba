// Stand-in backend (see Backend): the session endpoints.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionEndpoints {
    /** SessionError.UserNotExists: no player with that e-mail and password (or Facebook id). */
    static final int USER_NOT_EXISTS = 11100;
    static final int SEARCH_RADIUS_KM = 25;

    private SessionEndpoints() {
    }

    static void register() {
        Backend.open("Login", SessionEndpoints::login);
    }

    private static JSONObject login(Backend.Call call) throws JSONException {
        State state = Backend.state();
        String fbIdent = call.str("fbIdent");
        Player player = null;
        if (fbIdent != null && !fbIdent.isEmpty()) {
            for (Player p : state.players.values()) {
                if (fbIdent.equals(p.fbIdent)) {
                    player = p;
                }
            }
        } else {
            player = state.playerByEmail(call.str("email"));
            if (player != null && !String.valueOf(player.password).equals(call.str("password"))) {
                player = null;
            }
        }
        if (player == null) {
            throw new Backend.Refusal(USER_NOT_EXISTS);
        }
        return user(state, player);
    }

    /** The UserDTO of a newly opened session: activities are searched around the player's city. */
    static JSONObject user(State state, Player player) throws JSONException {
        JSONObject city = state.city(player.idCity);
        return new JSONObject()
                .put("idSession", state.openSession(player))
                .put("idPlayer", player.id)
                .put("name", player.completeName())
                .put("age", player.age())
                .putOpt("photo", player.photo)
                .put("lat", city.getDouble("lat"))
                .put("lon", city.getDouble("lon"))
                .put("dist", SEARCH_RADIUS_KM);
    }
}

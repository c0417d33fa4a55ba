// Stand-in backend (see Backend): the session endpoints.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SessionEndpoints {
    /** SessionError.UserNotExists: no player with that e-mail and password (or Facebook sign-in). */
    static final int USER_NOT_EXISTS = 11100;
    static final int SEARCH_RADIUS_KM = 25;
    /** PreRegister: the e-mail is already registered. */
    static final int EMAIL_TAKEN = 1405;
    /** PreRegisterFacebook: the Facebook account is already registered. */
    static final int FACEBOOK_TAKEN = 1008;
    /** Register: the e-mail is already registered (the app then logs in with what it was given). */
    static final int ALREADY_REGISTERED = 1012;
    /** Register: no sport chosen. */
    static final int WITHOUT_SPORT = 1406;
    /** RecoverPassword: no player has that e-mail. */
    static final int EMAIL_UNKNOWN = 1400;

    private SessionEndpoints() {
    }

    static void register() {
        Backend.open("Login", SessionEndpoints::login);
        Backend.open("PreRegister", call -> {
            refuseTaken(call.str("email"));
            return Backend.ok();
        });
        Backend.open("PreRegisterFacebook", SessionEndpoints::preRegisterFacebook);
        Backend.open("Register", SessionEndpoints::register);
        Backend.open("RecoverPassword", call -> {
            if (Backend.state().playerByEmail(call.str("email")) == null) {
                throw new Backend.Refusal(EMAIL_UNKNOWN);
            }
            return Backend.ok();
        });
    }

    /** Refuses an e-mail another player already has. */
    private static void refuseTaken(String email) {
        if (Backend.state().playerByEmail(email) != null) {
            throw new Backend.Refusal(EMAIL_TAKEN);
        }
    }

    private static Player facebookPlayer(String fbIdent) {
        for (Player p : Backend.state().players.values()) {
            if (fbIdent != null && fbIdent.equals(p.fbIdent)) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject preRegisterFacebook(Backend.Call call) {
        if (facebookPlayer(call.str("fbId")) != null) {
            throw new Backend.Refusal(FACEBOOK_TAKEN);
        }
        refuseTaken(call.str("fbEmail"));
        return Backend.ok();
    }

    /** Stores the new player with the sports it plays; the app then logs in. */
    private static JSONObject register(Backend.Call call) throws JSONException {
        State state = Backend.state();
        if (state.playerByEmail(call.str("email")) != null) {
            throw new Backend.Refusal(ALREADY_REGISTERED);
        }
        JSONArray sports = call.array("selectedSports");
        if (sports.length() == 0) {
            throw new Backend.Refusal(WITHOUT_SPORT);
        }
        Player player = state.addPlayer();
        player.email = call.str("email");
        player.password = call.str("password");
        player.name = call.str("name");
        player.lastName = call.str("lastName");
        player.birthDate = call.str("birthDate");
        player.gender = call.bool("gender");
        player.idCity = call.integer("idCity");
        player.city = state.city(player.idCity).getString("city");
        player.fbIdent = call.str("fbIdent");
        for (int i = 0; i < sports.length(); i++) {
            JSONObject sport = sports.getJSONObject(i);
            player.sports.put(sport.getInt("id"), sport.getInt("lvl"));
        }
        return Backend.ok();
    }

    private static JSONObject login(Backend.Call call) throws JSONException {
        State state = Backend.state();
        String fbToken = call.str("fbIdent");
        Player player = null;
        if (fbToken != null && !fbToken.isEmpty()) {
            player = facebookPlayer(facebookUser(fbToken));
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

    /**
     * The Facebook user a sign-in token belongs to, as Facebook would tell the server: the stand-in sign-in's
     * user (com.facebook.Session, system properties facebook.user.token and facebook.user.id; the token is
     * "token-" and the id when facebook.user.token is unset).
     */
    private static String facebookUser(String token) {
        String id = System.getProperty("facebook.user.id");
        return id != null && token.equals(System.getProperty("facebook.user.token", "token-" + id)) ? id : null;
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

// Stand-in backend (see Backend): the sports of the data file as a player sees them (those played in the
// country of the player's city), with the player's own levels.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class SportsEndpoints {
    private SportsEndpoints() {
    }

    static void register() {
        Backend.session("Sports", SportsEndpoints::sports);
    }

    /** The sports (all, or only the player's), whose name holds searchQuery, a page of howMany at a time. */
    private static JSONObject sports(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player player = call.player();
        String query = call.str("searchQuery") == null ? "" : call.str("searchQuery").toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject sport : sportsOf(state, player)) {
            if ((!call.bool("onlyMySports") || player.sports.containsKey(sport.getInt("id")))
                    && sport.getString("name").toLowerCase(Locale.ROOT).contains(query)) {
                found.add(sportDTO(sport, player.sports.get(sport.getInt("id"))));
            }
        }
        int howMany = call.integer("howMany", found.size());
        int from = call.integer("page", 0) * howMany;
        return Backend.result(new JSONArray(rows(found, from, from + howMany)));
    }

    /** The sports of the data file played in the country of the player's city. */
    static List<JSONObject> sportsOf(State state, Player player) throws JSONException {
        String country = state.city(player.idCity).getString("countryCode");
        JSONArray sports = state.data.getJSONArray("sports");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < sports.length(); i++) {
            JSONObject sport = sports.getJSONObject(i);
            JSONArray countries = sport.getJSONArray("countries");
            for (int j = 0; j < countries.length(); j++) {
                if (countries.getString(j).equals(country)) {
                    found.add(sport);
                }
            }
        }
        return found;
    }

    /** The SportDTO of a sport of the data file, with a player's level when given. */
    static JSONObject sportDTO(State state, int idSport, Integer level) throws JSONException {
        JSONArray sports = state.data.getJSONArray("sports");
        for (int i = 0; i < sports.length(); i++) {
            if (sports.getJSONObject(i).getInt("id") == idSport) {
                return sportDTO(sports.getJSONObject(i), level);
            }
        }
        return new JSONObject().put("id", idSport).putOpt("level", level);
    }

    private static JSONObject sportDTO(JSONObject sport, Integer level) throws JSONException {
        return new JSONObject()
                .put("id", sport.getInt("id"))
                .put("name", sport.getString("name"))
                .put("typeSport", sport.getInt("typeSport"))
                .putOpt("level", level);
    }

    /** The rows from..to (to excluded) of a list, as far as it goes. */
    static <T> List<T> rows(List<T> list, int from, int to) {
        int start = Math.min(Math.max(from, 0), list.size());
        return list.subList(start, Math.min(Math.max(to, start), list.size()));
    }
}

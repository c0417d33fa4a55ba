// Stand-in backend (see Backend): the endpoints of Common, read from the data file: cities, sports by
// country and play levels, asked before a player has a session.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

final class CommonEndpoints {
    private static final String[] LOCATION_KEYS = {"idCity", "city", "region", "country", "countryCode"};

    private CommonEndpoints() {
    }

    static void register() {
        Backend.open("LocationSearch", CommonEndpoints::locationSearch);
        Backend.open("ListSportsByCountry", CommonEndpoints::listSportsByCountry);
        Backend.open("GetSportLevelDescriptionsNoSession",
                call -> Backend.result(Backend.state().data.getJSONArray("levels")));
    }

    /** The cities whose name holds the search text, at most resultNumber of them. */
    private static JSONObject locationSearch(Backend.Call call) throws JSONException {
        String text = String.valueOf(call.str("searchText")).toLowerCase(Locale.ROOT);
        int max = call.integer("resultNumber", Integer.MAX_VALUE);
        JSONArray cities = Backend.state().data.getJSONArray("cities");
        JSONArray found = new JSONArray();
        for (int i = 0; i < cities.length() && found.length() < max; i++) {
            JSONObject city = cities.getJSONObject(i);
            if (city.getString("city").toLowerCase(Locale.ROOT).contains(text)) {
                found.put(new JSONObject(city, LOCATION_KEYS));
            }
        }
        return Backend.result(found);
    }

    /** The sports played in the country; every sport of the data file has the "levels" to choose from. */
    private static JSONObject listSportsByCountry(Backend.Call call) throws JSONException {
        String countryCode = call.str("countryCode");
        JSONArray sports = Backend.state().data.getJSONArray("sports");
        JSONArray found = new JSONArray();
        for (int i = 0; i < sports.length(); i++) {
            JSONObject sport = sports.getJSONObject(i);
            JSONArray countries = sport.getJSONArray("countries");
            for (int j = 0; j < countries.length(); j++) {
                if (countries.getString(j).equals(countryCode)) {
                    found.put(new JSONObject()
                            .put("idSport", sport.getInt("id"))
                            .put("sportName", sport.getString("name"))
                            .put("hasLevel", true));
                }
            }
        }
        return Backend.result(found);
    }
}

// Stand-in backend (see Backend): everything the server keeps in memory, with the read-only data file.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

public final class State {
    /** What the app can only read: sports and levels by country, cities, clubs and groups, facilities. */
    public final JSONObject data;
    public final Map<Integer, Player> players = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    /** Each area's own store, made on first use. */
    private final Map<Class<?>, Object> stores = new HashMap<>();
    private int nextId = 1;

    State() {
        try (InputStream in = State.class.getResourceAsStream("data.json")) {
            data = new JSONObject(new JSONTokener(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException("backend/data.json", e);
        }
    }

    /** A new id, unique across everything this state holds. */
    public int nextId() {
        return nextId++;
    }

    public Player addPlayer() {
        Player player = new Player(nextId());
        players.put(player.id, player);
        return player;
    }

    public Player playerByEmail(String email) {
        for (Player player : players.values()) {
            if (player.email != null && player.email.equalsIgnoreCase(email)) {
                return player;
            }
        }
        return null;
    }

    /** A city of the data file by id; the first one when the id is unknown. */
    public JSONObject city(Integer idCity) {
        JSONArray cities = data.optJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.optJSONObject(i);
            if (String.valueOf(idCity).equals(city.optString("idCity"))) {
                return city;
            }
        }
        return cities.optJSONObject(0);
    }

    public String openSession(Player player) {
        String idSession = UUID.randomUUID().toString();
        sessions.put(idSession, player.id);
        return idSession;
    }

    public Player sessionPlayer(String idSession) {
        Integer id = idSession == null ? null : sessions.get(idSession);
        return id == null ? null : players.get(id);
    }

    /** Forgets a session, as a server does when it expires. */
    public void expireSessions() {
        sessions.clear();
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T store(Class<T> type, Supplier<T> make) {
        return (T) stores.computeIfAbsent(type, k -> make.get());
    }
}

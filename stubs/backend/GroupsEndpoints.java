// Stand-in backend (see Backend): the endpoints of Groups. Clubs and groups are the data file's "clubs"; which
// players joined, asked to join or were invited to each is kept in memory.
package backend;

import com.solvezo.solvezo.constants.YWPEnums.ClubGroupError;
import com.solvezo.solvezo.constants.YWPEnums.ClubGroupJoinStatus;
import com.solvezo.solvezo.constants.YWPEnums.ClubGroupSubtype;
import com.solvezo.solvezo.constants.YWPEnums.NotificationEntities;
import com.solvezo.solvezo.constants.YWPEnums.NotificationType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class GroupsEndpoints {
    private static final String[] GROUP_KEYS = {"id", "type", "subType", "clubGroupName", "description", "address",
            "phone", "email", "locationLat", "locationLong"};
    private static final String[] EXTENDED_KEYS = {"extraSports", "servicesAndFacilities", "openingHours"};

    /** Each club's or group's players by id, with their join status. */
    private static final class Store {
        final Map<Integer, Map<Integer, Integer>> players = new HashMap<>();
    }

    private GroupsEndpoints() {
    }

    static void register() {
        Backend.session("FindClubs", GroupsEndpoints::findClubs);
        Backend.session("ClubGroupJoin", GroupsEndpoints::join);
        Backend.session("SportsFacilities", GroupsEndpoints::sportsFacilities);
        Backend.session("ClubGroupExtended", GroupsEndpoints::extended);
    }

    /** The clubs and groups whose name holds the search text, rows RowFrom (included) to RowTo (left out). */
    private static JSONObject findClubs(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player player = call.player();
        String text = call.str("searchText") == null ? "" : call.str("searchText").toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject club : clubs(state)) {
            if (club.getString("clubGroupName").toLowerCase(Locale.ROOT).contains(text)) {
                found.add(club);
            }
        }
        JSONArray result = new JSONArray();
        int to = Math.min(call.integer("RowTo", found.size()), found.size());
        for (int i = Math.max(call.integer("RowFrom", 0), 0); i < to; i++) {
            JSONObject club = found.get(i);
            result.put(clubOld(club, status(state, club.getInt("id"), player.id) == ClubGroupJoinStatus.Joined));
        }
        return Backend.result(result);
    }

    /**
     * Joins a public club or group at once; a private one with its secure code, or, sent without a code, as a
     * request its admins are told of. An invited player joins without the code.
     */
    private static JSONObject join(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player player = call.player();
        JSONObject club = club(state, call.integer("idClubGroup", 0));
        if (club == null) {
            throw new Backend.Refusal(ClubGroupError.NotFound);
        }
        Map<Integer, Integer> players = players(state, club.getInt("id"));
        String code = call.str("secureCode");
        int status = players.getOrDefault(player.id, ClubGroupJoinStatus.None);
        if (status == ClubGroupJoinStatus.Joined) {
            return Backend.ok();
        }
        if (!club.optBoolean("private") || status == ClubGroupJoinStatus.InvitationSent || club.optString("secureCode").equals(code)) {
            players.put(player.id, ClubGroupJoinStatus.Joined);
        } else if (code == null || code.isEmpty()) {
            players.put(player.id, ClubGroupJoinStatus.RequestSent);
            tellAdmins(state, club, NotificationType.ClubGroupRequest, player, player.completeName() + " asks to join");
        } else {
            throw new Backend.Refusal(ClubGroupError.InvalidCode);
        }
        return Backend.ok();
    }

    /** The clubs with facilities (the sports facilities) playing the sport (all sports when none is sent), by name when orderBy is 1. */
    private static JSONObject sportsFacilities(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player player = call.player();
        Integer idSport = call.integer("idSport");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject club : clubs(state)) {
            if (club.getInt("subType") == ClubGroupSubtype.ClubWithFacilities
                    && (idSport == null || has(club.getJSONArray("sports"), idSport))) {
                found.add(club);
            }
        }
        if (call.integer("orderBy", 0) == 1) {
            found.sort(Comparator.comparing(club -> club.optString("clubGroupName")));
        }
        int howMany = call.integer("howMany", found.size());
        JSONArray result = new JSONArray();
        for (int i = call.integer("page", 0) * howMany; i >= 0 && i < found.size() && result.length() < howMany; i++) {
            result.put(group(state, found.get(i), player, false));
        }
        return Backend.result(result).put("countTotal", found.size());
    }

    /** A club or group with its members' count, the player's join status, its services and opening hours. */
    private static JSONObject extended(Backend.Call call) throws JSONException {
        State state = Backend.state();
        JSONObject club = club(state, call.integer("idClubGroup", 0));
        if (club == null) {
            throw new Backend.Refusal(ClubGroupError.NotFound);
        }
        return Backend.result(group(state, club, call.player(), true));
    }

    /** How many clubs and groups the player belongs to. */
    static int countGroupsOf(State state, int idPlayer) {
        return groupsOf(state, idPlayer).size();
    }

    /** The player accepts or rejects an invitation to a club or group; the admins hear of an acceptance. */
    static void answerInvitation(State state, Player player, int idClubGroup, boolean accept) {
        JSONObject club = club(state, idClubGroup);
        Map<Integer, Integer> players = players(state, idClubGroup);
        if (club == null || players.getOrDefault(player.id, ClubGroupJoinStatus.None) != ClubGroupJoinStatus.InvitationSent) {
            return;
        }
        if (accept) {
            players.put(player.id, ClubGroupJoinStatus.Joined);
            tellAdmins(state, club, NotificationType.ClubGroupAccepted, player, player.completeName() + " accepted the invitation to");
        } else {
            players.remove(player.id);
        }
    }

    /** The clubs and groups the player joined, as the data file has them. */
    static List<JSONObject> groupsOf(State state, int idPlayer) {
        List<JSONObject> joined = new ArrayList<>();
        for (JSONObject club : clubs(state)) {
            if (status(state, club.optInt("id"), idPlayer) == ClubGroupJoinStatus.Joined) {
                joined.add(club);
            }
        }
        return joined;
    }

    /** The ids of the players who joined the club or group. */
    static List<Integer> membersOf(State state, int idClubGroup) {
        List<Integer> members = new ArrayList<>();
        players(state, idClubGroup).forEach((idPlayer, status) -> {
            if (status == ClubGroupJoinStatus.Joined) {
                members.add(idPlayer);
            }
        });
        return members;
    }

    /** Every player with a ClubGroupJoinStatus in the club or group (joined, invited, asked), by id. */
    private static Map<Integer, Integer> players(State state, int idClubGroup) {
        return state.store(Store.class, Store::new).players.computeIfAbsent(idClubGroup, k -> new LinkedHashMap<>());
    }

    /** A club or group of the data file by id, or null. */
    static JSONObject club(State state, int idClubGroup) {
        for (JSONObject club : clubs(state)) {
            if (club.optInt("id") == idClubGroup) {
                return club;
            }
        }
        return null;
    }

    /** The ClubOldDTO of a club or group. */
    static JSONObject clubOld(JSONObject club, boolean mine) throws JSONException {
        return new JSONObject()
                .put("id", club.getInt("id"))
                .put("type", String.valueOf(club.getInt("type")))
                .put("name", club.getString("clubGroupName"))
                .putOpt("address", club.opt("address"))
                .put("private", club.optBoolean("private"))
                .put("isFromMyClubs", mine);
    }

    private static List<JSONObject> clubs(State state) {
        JSONArray clubs = state.data.optJSONArray("clubs");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < clubs.length(); i++) {
            list.add(clubs.optJSONObject(i));
        }
        return list;
    }

    private static boolean has(JSONArray ids, int id) {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    private static int status(State state, int idClubGroup, int idPlayer) {
        return players(state, idClubGroup).getOrDefault(idPlayer, ClubGroupJoinStatus.None);
    }

    /** The GroupDTO as the player sees it; the extended one adds extra sports, services and opening hours. */
    private static JSONObject group(State state, JSONObject club, Player player, boolean extended)
            throws JSONException {
        int id = club.getInt("id");
        JSONObject group = new JSONObject(club, GROUP_KEYS);
        if (extended) {
            for (String key : EXTENDED_KEYS) {
                group.putOpt(key, club.opt(key));
            }
        }
        JSONArray sports = new JSONArray();
        JSONArray ids = club.getJSONArray("sports");
        JSONArray all = state.data.getJSONArray("sports");
        for (int i = 0; i < all.length(); i++) {
            JSONObject sport = all.getJSONObject(i);
            if (has(ids, sport.getInt("id"))) {
                sports.put(new JSONObject(sport, new String[]{"id", "name", "typeSport"}));
            }
        }
        return group.put("description", club.optString("description"))
                .put("countMembers", membersOf(state, id).size())
                .put("countActivitiesAvailable", ActivitiesEndpoints.countActivitiesAt(state, id))
                .put("playerJoinStatus", status(state, id, player.id))
                .put("sports", sports);
    }

    /** Tells each admin of the club or group (by the data file's e-mails) that the player asked or accepted. */
    private static void tellAdmins(State state, JSONObject club, int type, Player player, String body) {
        JSONArray admins = club.optJSONArray("admins");
        for (int i = 0; admins != null && i < admins.length(); i++) {
            Player admin = state.playerByEmail(admins.optString(i));
            if (admin != null) {
                Notifications.add(state, admin.id, type, NotificationEntities.Player, String.valueOf(player.id), club.optInt("type"),
                        String.valueOf(club.optInt("id")), club.optString("clubGroupName"),
                        body + " " + club.optString("clubGroupName"));
            }
        }
    }
}

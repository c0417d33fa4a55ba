// Stand-in backend (see Backend): the endpoints of Activities: the activities around a position with the
// filters the app builds, one activity with its players, invitations, booked places and messages, and the
// creation of one at a club or a place of the player's, on the hours the data file's "activityHours" offers.
package backend;

import com.solvezo.solvezo.constants.YWPEnums.ActivityAdminStatus;
import com.solvezo.solvezo.constants.YWPEnums.ActivityJoinStatus;
import com.solvezo.solvezo.constants.YWPEnums.NotificationEntities;
import com.solvezo.solvezo.constants.YWPEnums.NotificationType;
import com.solvezo.solvezo.constants.YWPEnums.SessionError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

final class ActivitiesEndpoints {
    /** No activity has that id. */
    static final int NOT_FOUND = 1300;
    /** The activity is full (AbcBookFragment and PlayersBookFragment read it). */
    static final int COMPLETE = 1301;
    /** The activity was cancelled (read there too). */
    static final int CANCELLED = 1302;
    /** A new activity lacks its sport, day, hours or place. */
    static final int MISSING_FIELD = 1303;
    /** ActivityPrivacyDTO types: only the invited, a club's members, a group's members, everyone. */
    static final int TYPE_PRIVATE = 1;
    static final int TYPE_CLUB = 2;
    static final int TYPE_GROUP = 3;
    static final int TYPE_PUBLIC = 4;
    /** The defaults of a new activity (the ages EditDetailActivity accepts, and the data file's levels). */
    private static final int MIN_AGE = 15;
    private static final int MAX_AGE = 90;
    private static final int MIN_LEVEL = 1;
    private static final int MAX_LEVEL = 5;
    private static final int TRIP_KM = 10;
    /** The days of hours one GetClubSportDateTimes answers, as CreateActivityFragment fills them. */
    private static final int DAYS = 7;

    /** One player's place in an activity (PlayerDTO.idActivityPlayer); idPlayer 0 is someone booked by name. */
    static final class Entry {
        int id;
        int idPlayer;
        String name;
        /** ActivityJoinStatus. */
        int status;
        /** Who booked the place, or 0. */
        int confirmedBy;

        boolean member() {
            return status == ActivityJoinStatus.Joined || status == ActivityJoinStatus.Booked;
        }
    }

    static final class Message {
        int id;
        int idPlayer;
        String text;
        long time;
    }

    static final class Activity {
        int id;
        int idOrganiser;
        int idSport;
        String title;
        String description;
        /** "yyyyMMdd". */
        String date;
        /** Each "HH:mm". */
        final List<String> times = new ArrayList<>();
        int durationHours;
        int durationMinutes;
        /** 0 for a place of the organiser's. */
        int idClub;
        String locationName;
        String address;
        String city;
        double lat;
        double lon;
        int distance;
        double price;
        /** ActivityPrivacyDTO type, and the club or group that sees it. */
        int type;
        int idClubGroup;
        String clubGroupName;
        boolean isPrivate;
        boolean cancelled;
        int gender;
        int minAge;
        int maxAge;
        int minLevel;
        int maxLevel;
        int maxPlayers;
        final List<Entry> entries = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();

        Entry entryOf(int idPlayer) {
            for (Entry e : entries) {
                if (idPlayer != 0 && e.idPlayer == idPlayer) {
                    return e;
                }
            }
            return null;
        }

        boolean isMember(int idPlayer) {
            Entry e = entryOf(idPlayer);
            return e != null && e.member();
        }

        int members() {
            int count = 0;
            for (Entry e : entries) {
                if (e.member()) {
                    count++;
                }
            }
            return count;
        }

        int freePlaces() {
            return Math.max(0, maxPlayers - members());
        }
    }

    private static final class Store {
        final Map<Integer, Activity> activities = new LinkedHashMap<>();
    }

    private ActivitiesEndpoints() {
    }

    private static Map<Integer, Activity> activities(State state) {
        return state.store(Store.class, Store::new).activities;
    }

    static void register() {
        Backend.session("Activities", ActivitiesEndpoints::list);
        Backend.session("ActivitiesExtended", ActivitiesEndpoints::list);
        Backend.session("ActivityFilters", ActivitiesEndpoints::filters);
        Backend.session("Activity", call -> Backend.result(dto(Backend.state(), call.player(), activity(call))));
        Backend.session("ActivityCancel", ActivitiesEndpoints::cancel);
        Backend.session("ActivityAbandon", ActivitiesEndpoints::abandon);
        Backend.session("ActivityJoin", call -> {
            join(Backend.state(), call.player(), activity(call));
            return Backend.ok();
        });
        Backend.session("ActivityReject", call -> {
            reject(call.player(), activity(call));
            return Backend.ok();
        });
        Backend.session("ActivityPlayers", ActivitiesEndpoints::players);
        Backend.session("ActivityRemovePlayer", ActivitiesEndpoints::removePlayer);
        Backend.session("ActivityInvite", ActivitiesEndpoints::invite);
        Backend.session("ActivityBook", ActivitiesEndpoints::book);
        Backend.session("MessagesActivity", ActivitiesEndpoints::messages);
        Backend.session("MessageActivityPost", ActivitiesEndpoints::postMessage);
        Backend.session("ListPlayersToActivity", ActivitiesEndpoints::playersToActivity);
        Backend.session("ListPlayerSports", ActivitiesEndpoints::playerSports);
        Backend.session("CreateActivitySelectableClubs", call -> clubs(call, true));
        Backend.session("CreateActivityFindClubs", call -> clubs(call, false));
        Backend.session("GetClubSportDateTimes", ActivitiesEndpoints::dateTimes);
        Backend.session("ListGroupsCreateActivity", ActivitiesEndpoints::groups);
        Backend.session("GetCreateActivityDefaultValues", ActivitiesEndpoints::defaults);
        Backend.session("CreateActivityExtended", ActivitiesEndpoints::create);
    }

    /** The player accepts or rejects the invitation to the activity. */
    static void answerInvitation(State state, Player player, int idActivity, boolean accept) {
        Activity a = activities(state).get(idActivity);
        if (a == null) {
            throw new Backend.Refusal(NOT_FOUND);
        }
        if (accept) {
            join(state, player, a);
        } else {
            reject(player, a);
        }
    }

    /** How many activities the player has joined or organises. */
    static int countActivitiesOf(State state, int idPlayer) {
        int count = 0;
        for (Activity a : activities(state).values()) {
            if (!a.cancelled && a.isMember(idPlayer)) {
                count++;
            }
        }
        return count;
    }

    /** How many activities a player can still join at the club, or in the group, of this id (GroupDTO). */
    static int countActivitiesAt(State state, int idClubGroup) {
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        int count = 0;
        for (Activity a : activities(state).values()) {
            if (!a.cancelled && a.freePlaces() > 0 && a.date.compareTo(today) >= 0
                    && (a.idClub == idClubGroup || a.type != TYPE_PUBLIC && a.idClubGroup == idClubGroup)) {
                count++;
            }
        }
        return count;
    }

    private static Activity activity(Backend.Call call) {
        Integer id = call.integer("idActivity");
        Activity a = id == null ? null : activities(Backend.state()).get(id);
        if (a == null) {
            throw new Backend.Refusal(NOT_FOUND);
        }
        return a;
    }

    // ---------------------------------------------------------------- finding activities

    /**
     * The activities the player may see from startDate on, within distance km of latitude/longitude when
     * sent, that pass the filters' keys; by day and hour, a page of howMany at a time when sent.
     */
    private static JSONObject list(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player me = call.player();
        List<Activity> found = new ArrayList<>();
        for (Activity a : activities(state).values()) {
            if (matches(state, me, a, call::str)) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing((Activity a) -> a.date + a.times.get(0)).thenComparingInt(a -> a.id));
        int howMany = call.integer("howMany", found.size());
        int from = call.integer("page", 0) * howMany;
        JSONArray result = new JSONArray();
        for (Activity a : SportsEndpoints.rows(found, from, from + howMany)) {
            result.put(dto(state, me, a));
        }
        return Backend.result(result);
    }

    /**
     * The categories (FilterDTO ids 0 to 4, as FilterDTO.localizedResourceTitle names them): all, with my
     * friends, mine, my invitations and my clubs' and groups', each with the filter key that asks for it
     * and how many activities around the position (of the sport) it holds.
     */
    private static JSONObject filters(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player me = call.player();
        String[] keys = {null, "onlyFriends", "onlyMyActivities", "onlyInvitations", "onlyMyGroups"};
        JSONArray result = new JSONArray();
        for (int id = 0; id < keys.length; id++) {
            String filter = keys[id];
            int count = 0;
            for (Activity a : activities(state).values()) {
                if (matches(state, me, a, key -> key.equals(filter) ? "true" : call.str(key))) {
                    count++;
                }
            }
            result.put(new JSONObject().put("id", id).putOpt("filterName", filter)
                    .putOpt("filterValue", filter == null ? null : "true").put("countTotal", count));
        }
        return Backend.result(result);
    }

    /** Whether the activity passes every filter key that is sent (ActivityUtils' keys and the categories'). */
    private static boolean matches(State state, Player me, Activity a, Function<String, String> arg) {
        String startDate = arg.apply("startDate");
        if (a.cancelled || !visible(state, me, a)
                || startDate != null && startDate.length() >= 8 && a.date.compareTo(startDate.substring(0, 8)) < 0) {
            return false;
        }
        Double lat = number(arg.apply("latitude"));
        Double lon = number(arg.apply("longitude"));
        Double km = number(arg.apply("distance"));
        if (lat != null && lon != null && km != null && kilometres(lat, lon, a.lat, a.lon) > km) {
            return false;
        }
        if (differs(arg, "idSport", a.idSport)
                || differs(arg, "idClub", a.idClub, a.type == TYPE_CLUB ? a.idClubGroup : -1)
                || differs(arg, "idGroup", a.type == TYPE_GROUP ? a.idClubGroup : -1)) {
            return false;
        }
        Integer level = me.sports.get(a.idSport);
        int age = me.age();
        if (on(arg, "usePlayerRestrictionsSports") && level == null
                || on(arg, "usePlayerRestrictionsLevel") && level != null && (level < a.minLevel || level > a.maxLevel)
                || on(arg, "usePlayerRestrictionsAge") && age > 0 && (age < a.minAge || age > a.maxAge)
                || on(arg, "usePlayerRestrictionsSex") && a.gender != 0 && me.gender != null
                        && (a.gender == 1) != me.gender
                || on(arg, "onlyWithEmptyPlaces") && a.freePlaces() == 0 && !a.isMember(me.id)) {
            return false;
        }
        if (on(arg, "onlyFriends") && !hasFriend(state, me, a)
                || on(arg, "onlyMyGroups") && !((a.type == TYPE_CLUB || a.type == TYPE_GROUP)
                        && GroupsEndpoints.membersOf(state, a.idClubGroup).contains(me.id))) {
            return false;
        }
        // Mine and my invitations together (ActivityUtils.queryParametersForMyActivities) take either; idPlayer
        // asks for another player's.
        boolean mine = on(arg, "onlyMyActivities");
        boolean invited = on(arg, "onlyInvitations");
        Double idPlayer = number(arg.apply("idPlayer"));
        Entry entry = a.entryOf(idPlayer == null ? me.id : idPlayer.intValue());
        return !(mine || invited) || entry != null && (mine && entry.member()
                || invited && entry.status == ActivityJoinStatus.InvitationPending);
    }

    /** True when the key is sent and the activity's value is none of the given ones. */
    private static boolean differs(Function<String, String> arg, String key, int... values) {
        Double wanted = number(arg.apply(key));
        if (wanted == null) {
            return false;
        }
        for (int value : values) {
            if (value == wanted.intValue()) {
                return false;
            }
        }
        return true;
    }

    private static boolean on(Function<String, String> arg, String key) {
        return Boolean.parseBoolean(arg.apply(key));
    }

    private static Double number(String value) {
        return value == null || value.isEmpty() ? null : Double.valueOf(value);
    }

    /**
     * The organiser, the invited and the joined see an activity; others see a public one, and a club's or
     * group's private one when they belong to it.
     */
    private static boolean visible(State state, Player me, Activity a) {
        return a.idOrganiser == me.id || a.entryOf(me.id) != null || !a.isPrivate
                || (a.type == TYPE_CLUB || a.type == TYPE_GROUP)
                        && GroupsEndpoints.membersOf(state, a.idClubGroup).contains(me.id);
    }

    private static boolean hasFriend(State state, Player me, Activity a) {
        for (Entry e : a.entries) {
            if (e.member() && e.idPlayer != 0 && PlayersEndpoints.areFriends(state, me.id, e.idPlayer)) {
                return true;
            }
        }
        return false;
    }

    /** Great-circle distance. */
    private static double kilometres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // ---------------------------------------------------------------- one activity

    /** The ActivityDTO as the player sees it: its members, free places and the player's own status. */
    private static JSONObject dto(State state, Player me, Activity a) throws JSONException {
        JSONArray players = new JSONArray();
        for (Entry e : a.entries) {
            if (e.member()) {
                players.put(player(state, e));
            }
        }
        JSONArray times = new JSONArray();
        for (String time : a.times) {
            LocalTime t = LocalTime.parse(time);
            times.put(new JSONObject().put("hour", t.getHour()).put("minute", t.getMinute()));
        }
        Entry mine = a.entryOf(me.id);
        return new JSONObject()
                .put("id", a.id)
                .putOpt("title", a.title)
                .putOpt("description", a.description)
                .put("sport", SportsEndpoints.sportDTO(state, a.idSport, null))
                .put("dateActivity", a.date)
                .put("scheduledTimes", times)
                .put("durationHours", a.durationHours)
                .put("durationMinutes", a.durationMinutes)
                .putOpt("locationName", a.locationName)
                .putOpt("address", a.address)
                .putOpt("city", a.city)
                .put("locationLat", a.lat)
                .put("locationLong", a.lon)
                .put("distance", a.distance)
                .put("price", a.price)
                .put("private", a.isPrivate)
                .put("isCancelled", a.cancelled)
                .put("genderAllowed", a.gender)
                .put("minAge", a.minAge)
                .put("maxAge", a.maxAge)
                .put("minPlayLevel", a.minLevel)
                .put("maxPlayLevel", a.maxLevel)
                .put("countMembersSubscribed", players.length())
                .put("countAvailablePlaces", a.freePlaces())
                .put("playerJoinStatus", mine == null ? ActivityJoinStatus.None : mine.status)
                .put("playerAdminStatus", a.idOrganiser == me.id ? ActivityAdminStatus.Admin
                        : mine != null && mine.member() ? ActivityAdminStatus.User : ActivityAdminStatus.None)
                .put("players", players)
                .putOpt("clubGroupName", a.clubGroupName);
    }

    /** The PlayerDTO of a place in the activity. */
    private static JSONObject player(State state, Entry e) throws JSONException {
        Player p = state.players.get(e.idPlayer);
        return new JSONObject()
                .put("id", e.idPlayer)
                .put("completeName", p == null ? e.name : p.completeName())
                .putOpt("thumbnailPhoto", p == null ? null : p.photo)
                .put("age", p == null ? 0 : p.age())
                .putOpt("city", p == null ? null : p.city)
                .put("idActivityPlayer", e.id)
                .put("playerJoinStatus", e.status)
                .put("confirmedByPlayer", e.confirmedBy);
    }

    /** Every place of the activity: joined, booked, invited, rejected and left. */
    private static JSONObject players(Backend.Call call) throws JSONException {
        State state = Backend.state();
        JSONArray result = new JSONArray();
        for (Entry e : activity(call).entries) {
            result.put(player(state, e));
        }
        return Backend.result(result);
    }

    /** The player's place, made (with no status yet) when there is none. */
    private static Entry entry(State state, Activity a, int idPlayer) {
        Entry e = a.entryOf(idPlayer);
        if (e == null) {
            e = new Entry();
            e.id = state.nextId();
            e.idPlayer = idPlayer;
            a.entries.add(e);
        }
        return e;
    }

    /** Refuses a cancelled activity, and a full one to whoever is not in it yet. */
    private static void refuseClosed(Activity a, int idPlayer) {
        if (a.cancelled) {
            throw new Backend.Refusal(CANCELLED);
        }
        if (a.freePlaces() == 0 && !a.isMember(idPlayer)) {
            throw new Backend.Refusal(COMPLETE);
        }
    }

    private static void join(State state, Player me, Activity a) {
        refuseClosed(a, me.id);
        Entry e = entry(state, a, me.id);
        if (!e.member()) {
            e.status = ActivityJoinStatus.Joined;
            tell(state, a.idOrganiser, me, a, NotificationType.ActivityPlayerJoined, me.completeName() + " joined ");
        }
    }

    private static void reject(Player me, Activity a) {
        Entry e = a.entryOf(me.id);
        if (e == null || e.status != ActivityJoinStatus.InvitationPending) {
            throw new Backend.Refusal(SessionError.PermissionDenied);
        }
        e.status = ActivityJoinStatus.InvitationRejected;
    }

    private static JSONObject abandon(Backend.Call call) {
        State state = Backend.state();
        Player me = call.player();
        Activity a = activity(call);
        Entry e = a.entryOf(me.id);
        if (e == null || !e.member()) {
            throw new Backend.Refusal(SessionError.PermissionDenied);
        }
        e.status = ActivityJoinStatus.Left;
        tell(state, a.idOrganiser, me, a, NotificationType.ActivityPlayerAbandoned, me.completeName() + " left ");
        return Backend.ok();
    }

    /** The organiser cancels it; its players and the invited hear of it. */
    private static JSONObject cancel(Backend.Call call) {
        State state = Backend.state();
        Player me = call.player();
        Activity a = activity(call);
        if (a.idOrganiser != me.id) {
            throw new Backend.Refusal(SessionError.PermissionDenied);
        }
        a.cancelled = true;
        for (Entry e : a.entries) {
            if (e.member() || e.status == ActivityJoinStatus.InvitationPending) {
                tell(state, e.idPlayer, me, a, NotificationType.ActivityCancelled, me.completeName() + " cancelled ");
            }
        }
        return Backend.ok();
    }

    /** The organiser removes a place, or whoever booked it does. */
    private static JSONObject removePlayer(Backend.Call call) {
        State state = Backend.state();
        Player me = call.player();
        Activity a = activity(call);
        Integer id = call.integer("idActivityPlayer");
        for (Entry e : a.entries) {
            if (id != null && e.id == id) {
                if (a.idOrganiser != me.id && e.confirmedBy != me.id) {
                    throw new Backend.Refusal(SessionError.PermissionDenied);
                }
                a.entries.remove(e);
                tell(state, e.idPlayer, me, a, NotificationType.ActivityPlayerDeleted,
                        me.completeName() + " removed you from ");
                return Backend.ok();
            }
        }
        throw new Backend.Refusal(NOT_FOUND);
    }

    /** Invites players by id and by e-mail ("a,b"); of the e-mails, those of registered players count. */
    private static JSONObject invite(Backend.Call call) {
        State state = Backend.state();
        Player me = call.player();
        Activity a = activity(call);
        if (a.cancelled) {
            throw new Backend.Refusal(CANCELLED);
        }
        List<Player> invited = new ArrayList<>();
        for (String id : split(call.str("idPlayers"))) {
            invited.add(state.players.get(Integer.parseInt(id)));
        }
        for (String email : split(call.str("emails"))) {
            invited.add(state.playerByEmail(email));
        }
        for (Player p : invited) {
            Entry e = p == null ? null : entry(state, a, p.id);
            if (e != null && !e.member() && e.status != ActivityJoinStatus.InvitationPending) {
                e.status = ActivityJoinStatus.InvitationPending;
                tell(state, p.id, me, a, NotificationType.ActivityInvitation, me.completeName() + " invites you to ");
            }
        }
        return Backend.ok();
    }

    /** Books a place for a player (by id, or by an e-mail of one) or for someone by name. */
    private static JSONObject book(Backend.Call call) {
        State state = Backend.state();
        Player me = call.player();
        Activity a = activity(call);
        Player p = call.integer("idPlayerToBook") != null ? state.players.get(call.integer("idPlayerToBook"))
                : state.playerByEmail(call.str("email"));
        if (p != null && a.isMember(p.id)) {
            return Backend.ok();
        }
        refuseClosed(a, 0);
        Entry e;
        if (p != null) {
            e = entry(state, a, p.id);
            tell(state, p.id, me, a, NotificationType.ActivityBooked, me.completeName() + " booked you a place in ");
        } else {
            e = entry(state, a, 0);
            e.name = call.str("name");
        }
        e.status = ActivityJoinStatus.Booked;
        e.confirmedBy = me.id;
        return Backend.ok();
    }

    /**
     * The activity's messages after lastMessageTimestamp (direction 1, RetrieveDirection.NextOnes) or
     * before it, at most howMany, oldest first.
     */
    private static JSONObject messages(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player me = call.player();
        List<Message> all = activity(call).messages;
        long last = call.dbl("lastMessageTimestamp") == null ? 0 : call.dbl("lastMessageTimestamp").longValue();
        boolean next = call.integer("direction", 1) == 1;
        List<Message> found = new ArrayList<>();
        for (Message m : all) {
            if (next ? m.time > last : last == 0 || m.time < last) {
                found.add(m);
            }
        }
        int howMany = call.integer("howMany", found.size());
        found = next ? SportsEndpoints.rows(found, 0, howMany) : SportsEndpoints.rows(found, found.size() - howMany,
                found.size());
        SimpleDateFormat iso = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.ROOT);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONArray result = new JSONArray();
        for (Message m : found) {
            Player from = state.players.get(m.idPlayer);
            result.put(new JSONObject()
                    .put("id", m.id)
                    .put("idPlayer", m.idPlayer)
                    .put("player", new JSONObject().put("id", from.id).put("completeName", from.completeName())
                            .putOpt("thumbnailPhoto", from.photo))
                    .put("messageText", m.text)
                    .put("messageType", 0)
                    .put("messageInfoType", 0)
                    .put("sendDirection", m.idPlayer == me.id ? 0 : 1)
                    .put("isRead", true)
                    .put("timeAgo", iso.format(new Date(m.time))));
        }
        return Backend.result(result);
    }

    /** A player of the activity writes to it; the other players hear of it. */
    private static JSONObject postMessage(Backend.Call call) {
        State state = Backend.state();
        Player me = call.player();
        Activity a = activity(call);
        if (!a.isMember(me.id)) {
            throw new Backend.Refusal(SessionError.PermissionDenied);
        }
        Message m = new Message();
        m.id = state.nextId();
        m.idPlayer = me.id;
        m.text = call.str("message");
        m.time = a.messages.isEmpty() ? System.currentTimeMillis()
                : Math.max(System.currentTimeMillis(), a.messages.get(a.messages.size() - 1).time + 1);
        a.messages.add(m);
        for (Entry e : a.entries) {
            if (e.member() && e.idPlayer != me.id) {
                tell(state, e.idPlayer, me, a, NotificationType.ActivityNewMessage, me.completeName() + " wrote in ");
            }
        }
        return Backend.ok();
    }

    /**
     * The player's friends who are not in the activity yet (PlayerActivityDTO), with textType 1 when
     * invited, 2 when they rejected, 5 when they play another activity at that time, else 3 (with their
     * level) when they play the sport and 4 when they don't.
     */
    private static JSONObject playersToActivity(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player me = call.player();
        Activity a = activity(call);
        JSONArray result = new JSONArray();
        for (int id : PlayersEndpoints.friendsOf(state, me.id)) {
            Player friend = state.players.get(id);
            Entry e = a.entryOf(id);
            if (e != null && e.member()) {
                continue;
            }
            Integer level = friend.sports.get(a.idSport);
            int textType = e != null && e.status == ActivityJoinStatus.InvitationPending ? 1
                    : e != null && e.status == ActivityJoinStatus.InvitationRejected ? 2
                    : busy(state, id, a) ? 5 : level != null ? 3 : 4;
            result.put(new JSONObject()
                    .put("idPlayer", id)
                    .put("name", friend.completeName())
                    .putOpt("photo", friend.photo)
                    .putOpt("level", level)
                    .put("textType", textType)
                    .put("selected", false));
        }
        return Backend.result(result);
    }

    /** Whether the player is in another activity on the same day at one of its hours. */
    private static boolean busy(State state, int idPlayer, Activity a) {
        for (Activity other : activities(state).values()) {
            if (other != a && !other.cancelled && other.date.equals(a.date) && other.isMember(idPlayer)) {
                for (String time : other.times) {
                    if (a.times.contains(time)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- creating one

    /** The player's sports (CreateActivitySportDTO), the ones a new activity can be of. */
    private static JSONObject playerSports(Backend.Call call) throws JSONException {
        Player me = call.player();
        Player player = call.integer("idPlayer", 0) > 0 ? Backend.state().players.get(call.integer("idPlayer")) : me;
        JSONArray result = new JSONArray();
        for (int idSport : player.sports.keySet()) {
            JSONObject sport = sport(Backend.state(), idSport);
            result.put(new JSONObject()
                    .put("idSport", idSport)
                    .put("sportName", sport.getString("name"))
                    .put("typeSport", sport.getInt("typeSport"))
                    .put("clubNeed", sport.getBoolean("clubNeed"))
                    .put("tripSport", sport.getBoolean("tripSport")));
        }
        return Backend.result(result);
    }

    /**
     * The clubs offering the sport (ClubOldDTO, in "clubsList"): the selectable ones are the player's own;
     * found are the others, nearest to Lat/Lon first, or, with a textSearch, every one whose name holds it.
     */
    private static JSONObject clubs(Backend.Call call, boolean selectable) throws JSONException {
        State state = Backend.state();
        Player me = call.player();
        String text = call.str("textSearch") == null ? null : call.str("textSearch").toLowerCase(Locale.ROOT);
        JSONObject city = state.city(me.idCity);
        double lat = call.dbl("Lat") != null ? call.dbl("Lat") : city.getDouble("lat");
        double lon = call.dbl("Lon") != null ? call.dbl("Lon") : city.getDouble("lon");
        List<JSONObject> found = new ArrayList<>();
        JSONArray clubs = state.data.getJSONArray("clubs");
        for (int i = 0; i < clubs.length(); i++) {
            JSONObject club = clubs.getJSONObject(i);
            boolean mine = GroupsEndpoints.membersOf(state, club.getInt("id")).contains(me.id);
            if (club.getInt("type") == 0 && offers(club, call.integer("idSport", 0))
                    && (text != null ? club.getString("clubGroupName").toLowerCase(Locale.ROOT).contains(text)
                            : mine == selectable)) {
                found.add(GroupsEndpoints.clubOld(club, mine));
            }
        }
        found.sort(Comparator.comparingDouble(c -> {
            JSONObject club = GroupsEndpoints.club(state, c.optInt("id"));
            return kilometres(lat, lon, club.optDouble("locationLat"), club.optDouble("locationLong"));
        }));
        return new JSONObject().put("clubsList", new JSONArray(found));
    }

    private static boolean offers(JSONObject club, int idSport) {
        JSONArray sports = club.optJSONArray("sports");
        for (int i = 0; sports != null && i < sports.length(); i++) {
            if (sports.optInt(i) == idSport) {
                return true;
            }
        }
        return false;
    }

    /**
     * The hours free for a new activity of the sport (ActivityDateTimesDTO) on the seven days from DateFrom:
     * the club's (a place of one's own, idClub 0, has the data file's "place" hours), less those of today
     * already past and those the club already holds an activity of the sport at.
     */
    private static JSONObject dateTimes(Backend.Call call) throws JSONException {
        State state = Backend.state();
        int idClub = call.integer("idClub", 0);
        int idSport = call.integer("idSport", 0);
        JSONObject hours = state.data.getJSONObject("activityHours");
        JSONArray offered = hours.optJSONArray(idClub > 0 ? String.valueOf(idClub) : "place");
        LocalDate from = call.str("DateFrom") == null ? LocalDate.now()
                : LocalDate.parse(call.str("DateFrom"), DateTimeFormatter.BASIC_ISO_DATE);
        JSONArray result = new JSONArray();
        for (int d = 0; d < DAYS; d++) {
            LocalDate day = from.plusDays(d);
            String date = day.format(DateTimeFormatter.BASIC_ISO_DATE);
            JSONArray times = new JSONArray();
            for (int i = 0; offered != null && i < offered.length(); i++) {
                String hour = offered.getString(i);
                boolean past = day.isBefore(LocalDate.now())
                        || day.equals(LocalDate.now()) && LocalTime.parse(hour).isBefore(LocalTime.now());
                if (!past && !taken(state, idClub, idSport, date, hour)) {
                    times.put(new JSONObject().put("hour", hour).put("selected", false));
                }
            }
            result.put(new JSONObject().put("date", date).put("times", times));
        }
        return Backend.result(result);
    }

    private static boolean taken(State state, int idClub, int idSport, String date, String hour) {
        for (Activity a : activities(state).values()) {
            if (idClub > 0 && a.idClub == idClub && a.idSport == idSport && !a.cancelled && a.date.equals(date)
                    && a.times.contains(hour)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Who a new activity can be shown to besides the invited (ActivityPrivacyDTO): the player's clubs
     * (type 2) and groups (type 3), and everyone (type 4); public clubs and groups allow public matches.
     */
    private static JSONObject groups(Backend.Call call) throws JSONException {
        State state = Backend.state();
        JSONArray result = new JSONArray();
        for (JSONObject club : GroupsEndpoints.groupsOf(state, call.player().id)) {
            result.put(new JSONObject()
                    .put("ident", club.getInt("id"))
                    .put("name", club.getString("clubGroupName"))
                    .put("type", club.getInt("type") == 0 ? TYPE_CLUB : TYPE_GROUP)
                    .put("allowPublicMatch", !club.optBoolean("private")));
        }
        result.put(new JSONObject().put("type", TYPE_PUBLIC).put("name", "Public").put("allowPublicMatch", true));
        return Backend.result(result);
    }

    /**
     * The defaults of a new activity of the sport (ActivityDefaultValuesDTO): its players, the levels, the
     * ages and the duration, and the place: the club when one is sent, else (idClub -1) the player's city.
     */
    private static JSONObject defaults(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player me = call.player();
        JSONObject sport = sport(state, call.integer("idSport", 0));
        int idClub = call.integer("idClub", -1);
        JSONObject club = idClub > 0 ? GroupsEndpoints.club(state, idClub) : null;
        JSONObject city = state.city(me.idCity);
        JSONObject values = new JSONObject()
                .put("sportMinPlayers", sport.getInt("minPlayers"))
                .put("sportMaxPlayers", sport.getInt("maxPlayers"))
                .put("sportPlayerLevel", me.sports.getOrDefault(sport.getInt("id"), MIN_LEVEL))
                .put("activityMinLevel", MIN_LEVEL)
                .put("activityMaxLevel", MAX_LEVEL)
                .put("activityDefaultMinPlayers", sport.getInt("minPlayers"))
                .put("activityDefaultMaxPlayers", sport.getInt("maxPlayers"))
                .put("activityDefaultMinLevel", MIN_LEVEL)
                .put("activityDefaultMaxLevel", MAX_LEVEL)
                .put("defaultMinAge", MIN_AGE)
                .put("defaultMaxAge", MAX_AGE)
                .put("defaultDurationHours", 1)
                .put("defaultDurationMinutes", 0)
                .put("defaultTripDistance", sport.getBoolean("tripSport") ? TRIP_KM : 0)
                .put("defaultPrice", 0.0);
        if (club != null) {
            return values.put("defaultIdClub", idClub)
                    .put("defaultClubName", club.getString("clubGroupName"))
                    .put("defaultClubPrivate", club.optBoolean("private"))
                    .put("defaultAddress", club.optString("address"))
                    .put("defaultCity", state.city(club.optInt("idCity")).getString("city"))
                    .put("defaultLatitude", club.getDouble("locationLat"))
                    .put("defaultLongitude", club.getDouble("locationLong"));
        }
        return values.put("defaultIdClub", 0)
                .put("defaultAddress", "")
                .put("defaultCity", city.getString("city"))
                .put("defaultLatitude", city.getDouble("lat"))
                .put("defaultLongitude", city.getDouble("lon"));
    }

    /**
     * Creates the activity (CreateActivityRequestDTO) with the player as its organiser and first player,
     * at the club (idClub) or at the place sent; answers its id. A missing sport, day, hour or place is
     * refused.
     */
    private static JSONObject create(Backend.Call call) throws JSONException {
        State state = Backend.state();
        Player me = call.player();
        JSONArray times = call.array("times");
        int idClub = call.integer("idClub", 0);
        JSONObject club = idClub > 0 ? GroupsEndpoints.club(state, idClub) : null;
        if (sport(state, call.integer("idSport", 0)) == null || call.str("fecha") == null || times.length() == 0
                || club == null && (call.dbl("lat") == null || call.dbl("lon") == null)) {
            throw new Backend.Refusal(MISSING_FIELD);
        }
        Activity a = new Activity();
        a.id = state.nextId();
        a.idOrganiser = me.id;
        a.idSport = call.integer("idSport");
        a.title = call.str("activityTitle");
        a.description = call.str("description");
        a.date = call.str("fecha");
        for (int i = 0; i < times.length(); i++) {
            JSONObject t = times.getJSONObject(i);
            a.times.add(String.format(Locale.ROOT, "%02d:%02d", t.getInt("hour"), t.getInt("minute")));
        }
        a.durationHours = call.integer("hours", 0);
        a.durationMinutes = call.integer("minutes", 0);
        a.idClub = idClub;
        if (club != null) {
            a.locationName = club.getString("clubGroupName");
            a.clubGroupName = a.locationName;
            a.address = club.optString("address", null);
            a.city = state.city(club.optInt("idCity")).getString("city");
            a.lat = club.getDouble("locationLat");
            a.lon = club.getDouble("locationLong");
        } else {
            a.address = call.str("address");
            a.city = call.str("city");
            a.locationName = a.address == null || a.address.isEmpty() ? a.city : a.address;
            a.lat = call.dbl("lat");
            a.lon = call.dbl("lon");
        }
        a.type = call.integer("type", TYPE_PRIVATE);
        a.idClubGroup = a.type == TYPE_CLUB ? call.integer("cPlayer", 0)
                : a.type == TYPE_GROUP ? call.integer("gPlayer", 0) : 0;
        JSONObject group = a.idClubGroup > 0 ? GroupsEndpoints.club(state, a.idClubGroup) : null;
        if (club == null && group != null) {
            a.clubGroupName = group.getString("clubGroupName");
        }
        a.isPrivate = call.bool("isPrivate");
        a.distance = call.integer("distance", 0);
        a.price = call.dbl("price") == null ? 0 : call.dbl("price");
        a.gender = call.integer("male", 0);
        a.minAge = call.integer("minAge", MIN_AGE);
        a.maxAge = call.integer("maxAge", MAX_AGE);
        a.minLevel = call.integer("minLevel", MIN_LEVEL);
        a.maxLevel = call.integer("maxLevel", MAX_LEVEL);
        a.maxPlayers = call.integer("maxPlayers", 0);
        entry(state, a, me.id).status = ActivityJoinStatus.Joined;
        activities(state).put(a.id, a);
        return Backend.result(a.id);
    }

    // ---------------------------------------------------------------- helpers

    /** A sport of the data file by id, or null. */
    private static JSONObject sport(State state, int idSport) {
        JSONArray sports = state.data.optJSONArray("sports");
        for (int i = 0; i < sports.length(); i++) {
            if (sports.optJSONObject(i).optInt("id") == idSport) {
                return sports.optJSONObject(i);
            }
        }
        return null;
    }

    private static List<String> split(String values) {
        List<String> list = new ArrayList<>();
        for (String value : values == null ? new String[0] : values.split(",")) {
            if (!value.trim().isEmpty()) {
                list.add(value.trim());
            }
        }
        return list;
    }

    /** Gives another player a notification about the activity, from the player who acted. */
    private static void tell(State state, int idPlayer, Player from, Activity a, int type, String what) {
        if (idPlayer != 0 && idPlayer != from.id) {
            String name = a.title == null || a.title.isEmpty() ? sport(state, a.idSport).optString("name") : a.title;
            Notifications.add(state, idPlayer, type, NotificationEntities.Player, String.valueOf(from.id),
                    NotificationEntities.Activity, String.valueOf(a.id), name, what + name);
        }
    }
}

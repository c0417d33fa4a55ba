/*
 * Keeps one abstract base per DTO. Each concrete DTO extends its base, adds the Parcelable CREATOR
 * and forwards both constructors here, so storage, parcel order and JSON mapping stay in one file.
 * Reply types are built by a static create that fills a new concrete object key by key and calls
 * other DTOs' create for nested objects and arrays. Request types become a JSONObject through
 * serialize, which calls serialize on nested DTOs the same way. Validable replies report success
 * only through their error field, so callers check isValid before trusting any other getter.
 */
package com.solvezo.solvezo.sgen.model.dto.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.ActivityBookRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ActivityDTO;
import com.solvezo.solvezo.sgen.model.dto.ActivityDateTimesDTO;
import com.solvezo.solvezo.sgen.model.dto.ActivityDefaultValuesDTO;
import com.solvezo.solvezo.sgen.model.dto.ActivityHourDTO;
import com.solvezo.solvezo.sgen.model.dto.ActivityInviteRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ActivityPrivacyDTO;
import com.solvezo.solvezo.sgen.model.dto.ActivityRemovePlayerRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.BoolResultDTO;
import com.solvezo.solvezo.sgen.model.dto.ClubOldDTO;
import com.solvezo.solvezo.sgen.model.dto.ConversationDataDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivityFindClubsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySelectableClubsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySelectableClubsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySportDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySportsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.CreateActivitySportsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.DeleteMessagePlayerRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.EmailDTO;
import com.solvezo.solvezo.sgen.model.dto.ErrorDTO;
import com.solvezo.solvezo.sgen.model.dto.ErrorOldDTO;
import com.solvezo.solvezo.sgen.model.dto.FacilityOpenHoursDTO;
import com.solvezo.solvezo.sgen.model.dto.FacilityServiceDTO;
import com.solvezo.solvezo.sgen.model.dto.FilterDTO;
import com.solvezo.solvezo.sgen.model.dto.FindClubsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.FindClubsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.FriendsSearchRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.FriendsSearchResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivitiesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivitiesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityMessagesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityMessagesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityPlayersRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityPlayersResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetActivityResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetClubGroupRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetClubGroupResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetClubSportDateTimesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetClubSportDateTimesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetConversationRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetConversationResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetCreateActivityDefaultValuesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetFiltersRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetFiltersResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetMessagesHeadersRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetMessagesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetNotificationsCountRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetNotificationsCountResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetNotificationsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetNotificationsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetPlayersRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetPlayersResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetProfileRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportFacilitiesRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportFacilitiesResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportLevelsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportLevelsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.GetSportsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.GroupDTO;
import com.solvezo.solvezo.sgen.model.dto.IdActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.JoinGroupRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListAllSportsPlayerRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListAllSportsPlayerResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.ListGroupsCreateActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListGroupsCreateActivityResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerEmailsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerEmailsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerFriendRequestsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerFriendRequestsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerFriendsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayerFriendsResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayersToActivityRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListPlayersToActivityResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.ListSportsByCountryRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ListSportsByCountryResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.LocationDTO;
import com.solvezo.solvezo.sgen.model.dto.LocationSearchRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.LocationSearchResponseDTO;
import com.solvezo.solvezo.sgen.model.dto.LoginRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.MessageDTO;
import com.solvezo.solvezo.sgen.model.dto.NotificationDTO;
import com.solvezo.solvezo.sgen.model.dto.NotificationTypeDTO;
import com.solvezo.solvezo.sgen.model.dto.NotificationsCountDTO;
import com.solvezo.solvezo.sgen.model.dto.NotificationsMainTypeCountDTO;
import com.solvezo.solvezo.sgen.model.dto.OldSportDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerActivityDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerFriendRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerOldDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerRequestFriendshipRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerSportEditRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PostActivityMessageRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PostMessagePlayerRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PostNotificationActionRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PostNotificationsReadRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PreRegisterFacebookRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.PreRegisterRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ProfileDTO;
import com.solvezo.solvezo.sgen.model.dto.RecoverPasswordRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.RegisterDeviceRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.RegisterRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultOldBoolDTO;
import com.solvezo.solvezo.sgen.model.dto.ResultOldDTO;
import com.solvezo.solvezo.sgen.model.dto.SaveMailInvitationsRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.ScheduledTimeDTO;
import com.solvezo.solvezo.sgen.model.dto.SelectedSportDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;
import com.solvezo.solvezo.sgen.model.dto.SportLevelDTO;
import com.solvezo.solvezo.sgen.model.dto.SportProfileDTO;
import com.solvezo.solvezo.sgen.model.dto.TimeDTO;
import com.solvezo.solvezo.sgen.model.dto.UnregisterDeviceRequestDTO;
import com.solvezo.solvezo.sgen.model.dto.UploadPhotoBase64RequestDTO;
import com.solvezo.solvezo.sgen.model.dto.UserDTO;
import com.solvezo.solvezo.sgen.model.dto.Validable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generated fields of every DTO: each base class holds its DTO's fields, parcels them in one
 * fixed order with writeValue/readValue (so nulls round-trip) and converts them to JSON (the DTOs
 * sent in a request body) or from JSON (the DTOs read from replies), keyed by the property name;
 * null values and lists are left out of the JSON.
 */
public final class SolvezoDTOBundle {

    /**
     * Passed to every readValue call. Parcel uses it to load the class named in the parcel for a
     * nested DTO and reach that class's CREATOR. With a null loader the framework falls back to a
     * loader that cannot see app classes. Unparceling a nested SportDTO or a list of PlayerDTO
     * would then fail with BadParcelableException.
     */
    private static final ClassLoader LOADER = SolvezoDTOBundle.class.getClassLoader();

    /**
     * The outer class only groups the nested bases; the private constructor keeps it from being
     * instantiated.
     */
    private SolvezoDTOBundle() {
    }

    /**
     * Booking request with five values that enter only through setters and leave only through
     * serialize or a parcel, since there are no getters. The parcel order is idSession,
     * idActivity, idPlayerToBook, email, name. The Parcel constructor and writeToParcel must keep
     * that same order.
     */
    public abstract static class BaseActivityBookRequestDTO implements Parcelable {
        private String idSession;
        private Integer idActivity;
        private Integer idPlayerToBook;
        private String email;
        private String name;

        public BaseActivityBookRequestDTO() {
        }

        /**
         * Reads back in exactly the order writeToParcel wrote. If the two lists drift apart, a
         * cast fails with ClassCastException, for example when a String sits where an Integer is
         * expected, or two same-typed values silently swap.
         */
        public BaseActivityBookRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idActivity = (Integer) in.readValue(LOADER);
            idPlayerToBook = (Integer) in.readValue(LOADER);
            email = (String) in.readValue(LOADER);
            name = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // writeValue writes a type tag before each value, so a null field costs only the tag
            // and comes back as null rather than as 0 or an empty string.
            out.writeValue(idSession);
            out.writeValue(idActivity);
            out.writeValue(idPlayerToBook);
            out.writeValue(email);
            out.writeValue(name);
        }

        /**
         * Zero tells Parcel users that no file descriptors are among the written values.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setIdActivity(Integer idActivity) { this.idActivity = idActivity; }
        public void setIdPlayerToBook(Integer idPlayerToBook) { this.idPlayerToBook = idPlayerToBook; }
        public void setEmail(String email) { this.email = email; }
        public void setName(String name) { this.name = name; }

        /**
         * Only non-null fields become keys. With idSession "s1", idActivity 7 and the rest unset,
         * the result is {"idSession":"s1","idActivity":7}, so the server sees missing keys rather
         * than JSON nulls. All values are strings or integers, so put has no non-finite number to
         * reject.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (idActivity != null) json.put("idActivity", idActivity);
            if (idPlayerToBook != null) json.put("idPlayerToBook", idPlayerToBook);
            if (email != null) json.put("email", email);
            if (name != null) json.put("name", name);
            return json;
        }
    }

    /**
     * Activity as it arrives in replies. It is filled only by create or from a parcel and read
     * only through getters, with no setters. After create it changes only if a caller alters a
     * returned list or nested DTO.
     */
    public abstract static class BaseActivityDTO implements Parcelable {
        private Integer id;
        private String title;
        private String description;
        /**
         * Nested SportDTO, parsed from the "sport" object and parceled as a Parcelable inside this
         * one.
         */
        private SportDTO sport;
        private String dateActivity;
        /**
         * ScheduledTimeDTO entries with Integer hour and minute, distinct from the String hour of
         * ActivityHourDTO.
         */
        private List<ScheduledTimeDTO> scheduledTimes;
        private Integer durationHours;
        private Integer durationMinutes;
        private String locationName;
        private String address;
        private String city;
        private Double locationLat;
        private Double locationLong;
        private Integer distance;
        private Double price;
        /**
         * Holds the JSON key "private". Because private is a Java keyword, the field is named
         * privateFlag and the getter is getPrivate.
         */
        private Boolean privateFlag;
        private Boolean isCancelled;
        private Integer genderAllowed;
        private Integer minAge;
        private Integer maxAge;
        private Integer minPlayLevel;
        private Integer maxPlayLevel;
        private Integer countMembersSubscribed;
        private Integer countAvailablePlaces;
        private Integer playerJoinStatus;
        private Integer playerAdminStatus;
        /**
         * PlayerDTO list, parsed from the "players" array; null when the key is absent, empty when
         * the array is [].
         */
        private List<PlayerDTO> players;
        private String clubGroupName;
        private GroupDTO club;
        private GroupDTO group;

        public BaseActivityDTO() {
        }

        /**
         * Thirty values come back in field declaration order. The unchecked casts on
         * scheduledTimes and players are needed because readValue returns a raw ArrayList. Its
         * elements are whatever DTOs were written, each rebuilt through its own CREATOR via
         * LOADER.
         */
        @SuppressWarnings("unchecked")
        public BaseActivityDTO(Parcel in) {
            id = (Integer) in.readValue(LOADER);
            title = (String) in.readValue(LOADER);
            description = (String) in.readValue(LOADER);
            sport = (SportDTO) in.readValue(LOADER);
            dateActivity = (String) in.readValue(LOADER);
            // Only the element type is unchecked here. If a different list had been written at
            // this position, the mismatch would surface later as a ClassCastException when an
            // element is read.
            scheduledTimes = (List<ScheduledTimeDTO>) in.readValue(LOADER);
            durationHours = (Integer) in.readValue(LOADER);
            durationMinutes = (Integer) in.readValue(LOADER);
            locationName = (String) in.readValue(LOADER);
            address = (String) in.readValue(LOADER);
            city = (String) in.readValue(LOADER);
            locationLat = (Double) in.readValue(LOADER);
            locationLong = (Double) in.readValue(LOADER);
            distance = (Integer) in.readValue(LOADER);
            price = (Double) in.readValue(LOADER);
            privateFlag = (Boolean) in.readValue(LOADER);
            isCancelled = (Boolean) in.readValue(LOADER);
            genderAllowed = (Integer) in.readValue(LOADER);
            minAge = (Integer) in.readValue(LOADER);
            maxAge = (Integer) in.readValue(LOADER);
            minPlayLevel = (Integer) in.readValue(LOADER);
            maxPlayLevel = (Integer) in.readValue(LOADER);
            countMembersSubscribed = (Integer) in.readValue(LOADER);
            countAvailablePlaces = (Integer) in.readValue(LOADER);
            playerJoinStatus = (Integer) in.readValue(LOADER);
            playerAdminStatus = (Integer) in.readValue(LOADER);
            players = (List<PlayerDTO>) in.readValue(LOADER);
            clubGroupName = (String) in.readValue(LOADER);
            club = (GroupDTO) in.readValue(LOADER);
            group = (GroupDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(id);
            out.writeValue(title);
            out.writeValue(description);
            // A nested DTO is written as a Parcelable: Parcel stores its class name, then calls
            // its writeToParcel. SportDTO therefore has to stay Parcelable with a CREATOR for the
            // read side.
            out.writeValue(sport);
            out.writeValue(dateActivity);
            // A list is written as its size followed by each element through writeValue. A null
            // list and an empty list therefore stay distinct after the round trip.
            out.writeValue(scheduledTimes);
            out.writeValue(durationHours);
            out.writeValue(durationMinutes);
            out.writeValue(locationName);
            out.writeValue(address);
            out.writeValue(city);
            out.writeValue(locationLat);
            out.writeValue(locationLong);
            out.writeValue(distance);
            out.writeValue(price);
            out.writeValue(privateFlag);
            out.writeValue(isCancelled);
            out.writeValue(genderAllowed);
            out.writeValue(minAge);
            out.writeValue(maxAge);
            out.writeValue(minPlayLevel);
            out.writeValue(maxPlayLevel);
            out.writeValue(countMembersSubscribed);
            out.writeValue(countAvailablePlaces);
            out.writeValue(playerJoinStatus);
            out.writeValue(playerAdminStatus);
            out.writeValue(players);
            out.writeValue(clubGroupName);
            out.writeValue(club);
            // Last value written; the constructor reads group last as well. Appending a new field
            // keeps earlier positions stable only if both ends gain it at the same place.
            out.writeValue(group);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Getters hand out the stored objects themselves. Boxed numbers are null when the key was
         * absent or JSON null, so unboxing getDistance() or getPrice() without a check throws
         * NullPointerException.
         */
        public Integer getId() { return id; }
        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public SportDTO getSport() { return sport; }
        public String getDateActivity() { return dateActivity; }
        public List<ScheduledTimeDTO> getScheduledTimes() { return scheduledTimes; }
        public Integer getDurationHours() { return durationHours; }
        public Integer getDurationMinutes() { return durationMinutes; }
        public String getLocationName() { return locationName; }
        public String getAddress() { return address; }
        public String getCity() { return city; }
        public Double getLocationLat() { return locationLat; }
        public Double getLocationLong() { return locationLong; }
        public Integer getDistance() { return distance; }
        public Double getPrice() { return price; }
        public Boolean getPrivate() { return privateFlag; }
        public Boolean getIsCancelled() { return isCancelled; }
        public Integer getGenderAllowed() { return genderAllowed; }
        public Integer getMinAge() { return minAge; }
        public Integer getMaxAge() { return maxAge; }
        public Integer getMinPlayLevel() { return minPlayLevel; }
        public Integer getMaxPlayLevel() { return maxPlayLevel; }
        public Integer getCountMembersSubscribed() { return countMembersSubscribed; }
        public Integer getCountAvailablePlaces() { return countAvailablePlaces; }
        public Integer getPlayerJoinStatus() { return playerJoinStatus; }
        public Integer getPlayerAdminStatus() { return playerAdminStatus; }
        /**
         * The list returned is the one held here, so adding to or removing from it changes this
         * DTO and what a later parcel carries.
         */
        public List<PlayerDTO> getPlayers() { return players; }
        public String getClubGroupName() { return clubGroupName; }
        public GroupDTO getClub() { return club; }
        public GroupDTO getGroup() { return group; }

        /**
         * Builds an ActivityDTO key by key: a field is set only when its key exists and is not
         * JSON null, otherwise it stays null. Unknown keys are ignored. Assignments go through
         * base because the private fields belong to BaseActivityDTO and are not inherited members
         * of ActivityDTO. Writing dto.id would not compile, even inside this file.
         */
        public static ActivityDTO create(JSONObject json) throws JSONException {
            ActivityDTO dto = new ActivityDTO();
            BaseActivityDTO base = dto;
            // getInt also takes a numeric string and truncates a fraction, so "id":"12" and
            // "id":12.9 both give 12. A non-numeric value throws JSONException, and create then
            // returns nothing at all.
            if (json.has("id") && !json.isNull("id")) base.id = json.getInt("id");
            if (json.has("title") && !json.isNull("title")) base.title = json.getString("title");
            if (json.has("description") && !json.isNull("description")) base.description = json.getString("description");
            // If "sport" holds anything other than an object, getJSONObject throws. One bad nested
            // value makes the whole activity unreadable.
            if (json.has("sport") && !json.isNull("sport")) base.sport = SportDTO.create(json.getJSONObject("sport"));
            if (json.has("dateActivity") && !json.isNull("dateActivity")) base.dateActivity = json.getString("dateActivity");
            // An array of objects becomes a fresh ArrayList in array order. An empty array gives
            // an empty list, not null. Any element that is not an object, including a JSON null
            // element, makes getJSONObject throw.
            if (json.has("scheduledTimes") && !json.isNull("scheduledTimes")) {
                JSONArray array = json.getJSONArray("scheduledTimes");
                List<ScheduledTimeDTO> list = new ArrayList<ScheduledTimeDTO>();
                for (int i = 0; i < array.length(); i++) list.add(ScheduledTimeDTO.create(array.getJSONObject(i)));
                base.scheduledTimes = list;
            }
            if (json.has("durationHours") && !json.isNull("durationHours")) base.durationHours = json.getInt("durationHours");
            if (json.has("durationMinutes") && !json.isNull("durationMinutes")) base.durationMinutes = json.getInt("durationMinutes");
            if (json.has("locationName") && !json.isNull("locationName")) base.locationName = json.getString("locationName");
            if (json.has("address") && !json.isNull("address")) base.address = json.getString("address");
            if (json.has("city") && !json.isNull("city")) base.city = json.getString("city");
            // Coordinates go through getDouble, so an integer 40 becomes 40.0 and "40.5" as a
            // string becomes 40.5.
            if (json.has("locationLat") && !json.isNull("locationLat")) base.locationLat = json.getDouble("locationLat");
            if (json.has("locationLong") && !json.isNull("locationLong")) base.locationLong = json.getDouble("locationLong");
            if (json.has("distance") && !json.isNull("distance")) base.distance = json.getInt("distance");
            if (json.has("price") && !json.isNull("price")) base.price = json.getDouble("price");
            // Reads the key "private". getBoolean accepts true or false and the strings "true" or
            // "false" in any letter case; anything else throws.
            if (json.has("private") && !json.isNull("private")) base.privateFlag = json.getBoolean("private");
            if (json.has("isCancelled") && !json.isNull("isCancelled")) base.isCancelled = json.getBoolean("isCancelled");
            if (json.has("genderAllowed") && !json.isNull("genderAllowed")) base.genderAllowed = json.getInt("genderAllowed");
            if (json.has("minAge") && !json.isNull("minAge")) base.minAge = json.getInt("minAge");
            if (json.has("maxAge") && !json.isNull("maxAge")) base.maxAge = json.getInt("maxAge");
            if (json.has("minPlayLevel") && !json.isNull("minPlayLevel")) base.minPlayLevel = json.getInt("minPlayLevel");
            if (json.has("maxPlayLevel") && !json.isNull("maxPlayLevel")) base.maxPlayLevel = json.getInt("maxPlayLevel");
            if (json.has("countMembersSubscribed") && !json.isNull("countMembersSubscribed")) base.countMembersSubscribed = json.getInt("countMembersSubscribed");
            if (json.has("countAvailablePlaces") && !json.isNull("countAvailablePlaces")) base.countAvailablePlaces = json.getInt("countAvailablePlaces");
            if (json.has("playerJoinStatus") && !json.isNull("playerJoinStatus")) base.playerJoinStatus = json.getInt("playerJoinStatus");
            if (json.has("playerAdminStatus") && !json.isNull("playerAdminStatus")) base.playerAdminStatus = json.getInt("playerAdminStatus");
            // Same pattern as scheduledTimes, but each element is handed to PlayerDTO.create, so a
            // player's own nested sports list is parsed along the way.
            if (json.has("players") && !json.isNull("players")) {
                JSONArray array = json.getJSONArray("players");
                List<PlayerDTO> list = new ArrayList<PlayerDTO>();
                for (int i = 0; i < array.length(); i++) list.add(PlayerDTO.create(array.getJSONObject(i)));
                base.players = list;
            }
            if (json.has("clubGroupName") && !json.isNull("clubGroupName")) base.clubGroupName = json.getString("clubGroupName");
            // club and group are both GroupDTO values parsed independently; either can be present
            // without the other.
            if (json.has("club") && !json.isNull("club")) base.club = GroupDTO.create(json.getJSONObject("club"));
            if (json.has("group") && !json.isNull("group")) base.group = GroupDTO.create(json.getJSONObject("group"));
            return dto;
        }
    }

    /**
     * A date string with its list of times, used as the elements of
     * GetClubSportDateTimesResponseDTO's result. It has create but no serialize, and no setters,
     * so only the times' selected flags can change after parsing.
     */
    public abstract static class BaseActivityDateTimesDTO implements Parcelable {
        private String date;
        private List<ActivityHourDTO> times;

        public BaseActivityDateTimesDTO() {
        }

        /**
         * Reads date and then times, matching writeToParcel. times comes back as the ArrayList
         * that Parcel built, with each ActivityHourDTO rebuilt through its CREATOR.
         */
        @SuppressWarnings("unchecked")
        public BaseActivityDateTimesDTO(Parcel in) {
            date = (String) in.readValue(LOADER);
            times = (List<ActivityHourDTO>) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(date);
            out.writeValue(times);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getDate() { return date; }
        public List<ActivityHourDTO> getTimes() { return times; }

        /**
         * For {"date":"d1","times":[{"hour":"h1","selected":true}]} the result has date "d1" and a
         * one-item list whose hour is "h1" and selected is true. Without "times" the list stays
         * null, so callers null-check before iterating.
         */
        public static ActivityDateTimesDTO create(JSONObject json) throws JSONException {
            ActivityDateTimesDTO dto = new ActivityDateTimesDTO();
            BaseActivityDateTimesDTO base = dto;
            if (json.has("date") && !json.isNull("date")) base.date = json.getString("date");
            if (json.has("times") && !json.isNull("times")) {
                JSONArray array = json.getJSONArray("times");
                List<ActivityHourDTO> list = new ArrayList<ActivityHourDTO>();
                for (int i = 0; i < array.length(); i++) list.add(ActivityHourDTO.create(array.getJSONObject(i)));
                base.times = list;
            }
            return dto;
        }
    }

    /**
     * Default values for a new activity, returned for a sport and club, with an error slot that
     * makes it Validable. Everything is read-only, and there is no getter for error. A caller
     * reaches the error through validableData.
     */
    public abstract static class BaseActivityDefaultValuesDTO implements Parcelable, Validable {
        private Integer sportMinPlayers;
        private Integer sportMaxPlayers;
        private Integer sportPlayerLevel;
        private Integer activityMinLevel;
        private Integer activityMaxLevel;
        private Integer activityDefaultMinPlayers;
        private Integer activityDefaultMaxPlayers;
        private Integer activityDefaultMinLevel;
        private Integer activityDefaultMaxLevel;
        private Integer defaultMinAge;
        private Integer defaultMaxAge;
        private Integer defaultDurationHours;
        private Integer defaultDurationMinutes;
        /**
         * Integer distance default, kept apart from the duration pair above; all of these are null
         * if the reply omitted them.
         */
        private Integer defaultTripDistance;
        private Double defaultPrice;
        private Integer defaultIdClub;
        private String defaultClubName;
        private Boolean defaultClubPrivate;
        private String defaultAddress;
        private String defaultCity;
        private Double defaultLatitude;
        private Double defaultLongitude;
        /**
         * ErrorDTO, the newer error type, as opposed to ErrorOldDTO used by some other replies.
         */
        private ErrorDTO error;

        public BaseActivityDefaultValuesDTO() {
        }

        /**
         * Reads the 23 values in declaration order, ending with error. A new field must go in at
         * the same position here and in writeToParcel, or every later value shifts by one.
         */
        public BaseActivityDefaultValuesDTO(Parcel in) {
            sportMinPlayers = (Integer) in.readValue(LOADER);
            sportMaxPlayers = (Integer) in.readValue(LOADER);
            sportPlayerLevel = (Integer) in.readValue(LOADER);
            activityMinLevel = (Integer) in.readValue(LOADER);
            activityMaxLevel = (Integer) in.readValue(LOADER);
            activityDefaultMinPlayers = (Integer) in.readValue(LOADER);
            activityDefaultMaxPlayers = (Integer) in.readValue(LOADER);
            activityDefaultMinLevel = (Integer) in.readValue(LOADER);
            activityDefaultMaxLevel = (Integer) in.readValue(LOADER);
            defaultMinAge = (Integer) in.readValue(LOADER);
            defaultMaxAge = (Integer) in.readValue(LOADER);
            defaultDurationHours = (Integer) in.readValue(LOADER);
            defaultDurationMinutes = (Integer) in.readValue(LOADER);
            defaultTripDistance = (Integer) in.readValue(LOADER);
            defaultPrice = (Double) in.readValue(LOADER);
            defaultIdClub = (Integer) in.readValue(LOADER);
            defaultClubName = (String) in.readValue(LOADER);
            defaultClubPrivate = (Boolean) in.readValue(LOADER);
            defaultAddress = (String) in.readValue(LOADER);
            defaultCity = (String) in.readValue(LOADER);
            defaultLatitude = (Double) in.readValue(LOADER);
            defaultLongitude = (Double) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(sportMinPlayers);
            out.writeValue(sportMaxPlayers);
            out.writeValue(sportPlayerLevel);
            out.writeValue(activityMinLevel);
            out.writeValue(activityMaxLevel);
            out.writeValue(activityDefaultMinPlayers);
            out.writeValue(activityDefaultMaxPlayers);
            out.writeValue(activityDefaultMinLevel);
            out.writeValue(activityDefaultMaxLevel);
            out.writeValue(defaultMinAge);
            out.writeValue(defaultMaxAge);
            out.writeValue(defaultDurationHours);
            out.writeValue(defaultDurationMinutes);
            out.writeValue(defaultTripDistance);
            out.writeValue(defaultPrice);
            out.writeValue(defaultIdClub);
            out.writeValue(defaultClubName);
            out.writeValue(defaultClubPrivate);
            out.writeValue(defaultAddress);
            out.writeValue(defaultCity);
            out.writeValue(defaultLatitude);
            out.writeValue(defaultLongitude);
            // The ErrorDTO goes in last as a nested Parcelable, so after unparceling isValid still
            // reports the original outcome.
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Unboxing any of these is safe only after isValid is true and the server actually sent
         * the key; an error reply leaves all of them null.
         */
        public Integer getSportMinPlayers() { return sportMinPlayers; }
        public Integer getSportMaxPlayers() { return sportMaxPlayers; }
        public Integer getSportPlayerLevel() { return sportPlayerLevel; }
        public Integer getActivityMinLevel() { return activityMinLevel; }
        public Integer getActivityMaxLevel() { return activityMaxLevel; }
        public Integer getActivityDefaultMinPlayers() { return activityDefaultMinPlayers; }
        public Integer getActivityDefaultMaxPlayers() { return activityDefaultMaxPlayers; }
        public Integer getActivityDefaultMinLevel() { return activityDefaultMinLevel; }
        public Integer getActivityDefaultMaxLevel() { return activityDefaultMaxLevel; }
        public Integer getDefaultMinAge() { return defaultMinAge; }
        public Integer getDefaultMaxAge() { return defaultMaxAge; }
        public Integer getDefaultDurationHours() { return defaultDurationHours; }
        public Integer getDefaultDurationMinutes() { return defaultDurationMinutes; }
        public Integer getDefaultTripDistance() { return defaultTripDistance; }
        public Double getDefaultPrice() { return defaultPrice; }
        public Integer getDefaultIdClub() { return defaultIdClub; }
        public String getDefaultClubName() { return defaultClubName; }
        public Boolean getDefaultClubPrivate() { return defaultClubPrivate; }
        public String getDefaultAddress() { return defaultAddress; }
        public String getDefaultCity() { return defaultCity; }
        public Double getDefaultLatitude() { return defaultLatitude; }
        public Double getDefaultLongitude() { return defaultLongitude; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        /**
         * Returns the ErrorDTO itself, or null on success. A caller that found isValid false can
         * cast the result to ErrorDTO to read its code.
         */
        @Override
        public Object validableData() {
            return error;
        }

        /**
         * When the reply holds only {"error":{"code":3}}, every default stays null and isValid
         * becomes false. Callers should therefore check isValid before unboxing any default.
         */
        public static ActivityDefaultValuesDTO create(JSONObject json) throws JSONException {
            ActivityDefaultValuesDTO dto = new ActivityDefaultValuesDTO();
            BaseActivityDefaultValuesDTO base = dto;
            if (json.has("sportMinPlayers") && !json.isNull("sportMinPlayers")) base.sportMinPlayers = json.getInt("sportMinPlayers");
            if (json.has("sportMaxPlayers") && !json.isNull("sportMaxPlayers")) base.sportMaxPlayers = json.getInt("sportMaxPlayers");
            if (json.has("sportPlayerLevel") && !json.isNull("sportPlayerLevel")) base.sportPlayerLevel = json.getInt("sportPlayerLevel");
            if (json.has("activityMinLevel") && !json.isNull("activityMinLevel")) base.activityMinLevel = json.getInt("activityMinLevel");
            if (json.has("activityMaxLevel") && !json.isNull("activityMaxLevel")) base.activityMaxLevel = json.getInt("activityMaxLevel");
            if (json.has("activityDefaultMinPlayers") && !json.isNull("activityDefaultMinPlayers")) base.activityDefaultMinPlayers = json.getInt("activityDefaultMinPlayers");
            if (json.has("activityDefaultMaxPlayers") && !json.isNull("activityDefaultMaxPlayers")) base.activityDefaultMaxPlayers = json.getInt("activityDefaultMaxPlayers");
            if (json.has("activityDefaultMinLevel") && !json.isNull("activityDefaultMinLevel")) base.activityDefaultMinLevel = json.getInt("activityDefaultMinLevel");
            if (json.has("activityDefaultMaxLevel") && !json.isNull("activityDefaultMaxLevel")) base.activityDefaultMaxLevel = json.getInt("activityDefaultMaxLevel");
            if (json.has("defaultMinAge") && !json.isNull("defaultMinAge")) base.defaultMinAge = json.getInt("defaultMinAge");
            if (json.has("defaultMaxAge") && !json.isNull("defaultMaxAge")) base.defaultMaxAge = json.getInt("defaultMaxAge");
            if (json.has("defaultDurationHours") && !json.isNull("defaultDurationHours")) base.defaultDurationHours = json.getInt("defaultDurationHours");
            if (json.has("defaultDurationMinutes") && !json.isNull("defaultDurationMinutes")) base.defaultDurationMinutes = json.getInt("defaultDurationMinutes");
            if (json.has("defaultTripDistance") && !json.isNull("defaultTripDistance")) base.defaultTripDistance = json.getInt("defaultTripDistance");
            // defaultPrice is the only Double besides the coordinates; getDouble also turns 5 into
            // 5.0.
            if (json.has("defaultPrice") && !json.isNull("defaultPrice")) base.defaultPrice = json.getDouble("defaultPrice");
            if (json.has("defaultIdClub") && !json.isNull("defaultIdClub")) base.defaultIdClub = json.getInt("defaultIdClub");
            if (json.has("defaultClubName") && !json.isNull("defaultClubName")) base.defaultClubName = json.getString("defaultClubName");
            if (json.has("defaultClubPrivate") && !json.isNull("defaultClubPrivate")) base.defaultClubPrivate = json.getBoolean("defaultClubPrivate");
            if (json.has("defaultAddress") && !json.isNull("defaultAddress")) base.defaultAddress = json.getString("defaultAddress");
            if (json.has("defaultCity") && !json.isNull("defaultCity")) base.defaultCity = json.getString("defaultCity");
            if (json.has("defaultLatitude") && !json.isNull("defaultLatitude")) base.defaultLatitude = json.getDouble("defaultLatitude");
            if (json.has("defaultLongitude") && !json.isNull("defaultLongitude")) base.defaultLongitude = json.getDouble("defaultLongitude");
            // Parsed last, but order does not matter: only its presence decides validity, whatever
            // the other keys hold.
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * One selectable time of day. hour is the server's string kept as is. selected starts with the
     * reply's value and can be changed by setSelected, the only setter. A choice made in the UI
     * survives a parcel round trip.
     */
    public abstract static class BaseActivityHourDTO implements Parcelable {
        private String hour;
        private Boolean selected;

        public BaseActivityHourDTO() {
        }

        /**
         * Two values, hour then selected, in the order writeToParcel wrote them.
         */
        public BaseActivityHourDTO(Parcel in) {
            hour = (String) in.readValue(LOADER);
            selected = (Boolean) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(hour);
            out.writeValue(selected);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getHour() { return hour; }
        public Boolean getSelected() { return selected; }
        public void setSelected(Boolean selected) { this.selected = selected; }

        /**
         * A missing "selected" leaves null rather than false. Boolean.TRUE.equals(getSelected())
         * is the null-safe way to test it.
         */
        public static ActivityHourDTO create(JSONObject json) throws JSONException {
            ActivityHourDTO dto = new ActivityHourDTO();
            BaseActivityHourDTO base = dto;
            if (json.has("hour") && !json.isNull("hour")) base.hour = json.getString("hour");
            if (json.has("selected") && !json.isNull("selected")) base.selected = json.getBoolean("selected");
            return dto;
        }
    }

    /**
     * Invitation request. idPlayers and emails are single strings, not lists, so whatever joining
     * the caller does before setIdPlayers or setEmails reaches the server unchanged. There are no
     * getters.
     */
    public abstract static class BaseActivityInviteRequestDTO implements Parcelable {
        private String idSession;
        private Integer idActivity;
        private String idPlayers;
        private String emails;

        public BaseActivityInviteRequestDTO() {
        }

        /**
         * Four values in declaration order: idSession, idActivity, idPlayers, emails.
         */
        public BaseActivityInviteRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idActivity = (Integer) in.readValue(LOADER);
            idPlayers = (String) in.readValue(LOADER);
            emails = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idActivity);
            out.writeValue(idPlayers);
            out.writeValue(emails);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setIdActivity(Integer idActivity) { this.idActivity = idActivity; }
        public void setIdPlayers(String idPlayers) { this.idPlayers = idPlayers; }
        public void setEmails(String emails) { this.emails = emails; }

        /**
         * A caller that never calls setEmails sends no "emails" key at all. Setting it to null
         * afterwards has the same effect, since null fields are skipped.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (idActivity != null) json.put("idActivity", idActivity);
            if (idPlayers != null) json.put("idPlayers", idPlayers);
            if (emails != null) json.put("emails", emails);
            return json;
        }
    }

    /**
     * One privacy choice offered when creating an activity, used as the elements of
     * ListGroupsCreateActivityResponseDTO's result. ident and allowPublicMatch are read-only after
     * parsing, while name and type can be overwritten.
     */
    public abstract static class BaseActivityPrivacyDTO implements Parcelable {
        private Integer ident;
        private String name;
        private Integer type;
        private Boolean allowPublicMatch;

        public BaseActivityPrivacyDTO() {
        }

        /**
         * Reads ident, name, type, allowPublicMatch in that order; writeToParcel writes the same
         * four.
         */
        public BaseActivityPrivacyDTO(Parcel in) {
            ident = (Integer) in.readValue(LOADER);
            name = (String) in.readValue(LOADER);
            type = (Integer) in.readValue(LOADER);
            allowPublicMatch = (Boolean) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(ident);
            out.writeValue(name);
            out.writeValue(type);
            out.writeValue(allowPublicMatch);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getIdent() { return ident; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Integer getType() { return type; }
        public void setType(Integer type) { this.type = type; }
        public Boolean getAllowPublicMatch() { return allowPublicMatch; }

        /**
         * With {"ident":4,"type":1}, name and allowPublicMatch stay null. A later setName or
         * setType replaces the parsed value, and the change survives a parcel.
         */
        public static ActivityPrivacyDTO create(JSONObject json) throws JSONException {
            ActivityPrivacyDTO dto = new ActivityPrivacyDTO();
            BaseActivityPrivacyDTO base = dto;
            if (json.has("ident") && !json.isNull("ident")) base.ident = json.getInt("ident");
            if (json.has("name") && !json.isNull("name")) base.name = json.getString("name");
            if (json.has("type") && !json.isNull("type")) base.type = json.getInt("type");
            if (json.has("allowPublicMatch") && !json.isNull("allowPublicMatch")) base.allowPublicMatch = json.getBoolean("allowPublicMatch");
            return dto;
        }
    }

    /**
     * Request to remove a player from an activity. It carries idActivityPlayer, a field name that
     * also appears on BasePlayerDTO, rather than a plain player id.
     */
    public abstract static class BaseActivityRemovePlayerRequestDTO implements Parcelable {
        private String idSession;
        private Integer idActivity;
        private Integer idActivityPlayer;

        public BaseActivityRemovePlayerRequestDTO() {
        }

        /**
         * idSession, idActivity, idActivityPlayer, the same three writeToParcel writes.
         */
        public BaseActivityRemovePlayerRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idActivity = (Integer) in.readValue(LOADER);
            idActivityPlayer = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idActivity);
            out.writeValue(idActivityPlayer);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setIdActivity(Integer idActivity) { this.idActivity = idActivity; }
        public void setIdActivityPlayer(Integer idActivityPlayer) { this.idActivityPlayer = idActivityPlayer; }

        /**
         * With idActivity 9 and idActivityPlayer 41 set but no session, the result is
         * {"idActivity":9,"idActivityPlayer":41}. Nothing here requires idSession.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (idActivity != null) json.put("idActivity", idActivity);
            if (idActivityPlayer != null) json.put("idActivityPlayer", idActivityPlayer);
            return json;
        }
    }

    /**
     * Reply whose only content is an optional ErrorDTO. An empty object {} or {"error":null}
     * leaves error null and counts as success.
     */
    public abstract static class BaseBoolResultDTO implements Parcelable, Validable {
        private ErrorDTO error;

        public BaseBoolResultDTO() {
        }

        public BaseBoolResultDTO(Parcel in) {
            // A single value; the whole parcel form is one tagged ErrorDTO or a null tag.
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returns the same object as validableData, already typed as ErrorDTO.
         */
        public ErrorDTO getError() { return error; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        /**
         * Returns the parsed ErrorDTO for callers that handle any Validable the same way.
         */
        @Override
        public Object validableData() {
            return error;
        }

        /**
         * Any other keys in the reply are ignored; only "error" is looked at.
         */
        public static BoolResultDTO create(JSONObject json) throws JSONException {
            BoolResultDTO dto = new BoolResultDTO();
            BaseBoolResultDTO base = dto;
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Club entry in the older reply shape, used in the lists of
     * CreateActivitySelectableClubsResponseDTO, FindClubsResponseDTO and ProfileDTO's clubProfile.
     * It is read-only after create and has both id and idClub.
     */
    public abstract static class BaseClubOldDTO implements Parcelable {
        private Integer id;
        private Integer idClub;
        private String type;
        private String name;
        private String address;
        private String photo;
        /**
         * Maps the JSON key "private"; the field cannot use that name because private is a
         * keyword.
         */
        private Boolean privateFlag;
        private Boolean isFromMyClubs;

        public BaseClubOldDTO() {
        }

        /**
         * Eight values in declaration order, matching writeToParcel.
         */
        public BaseClubOldDTO(Parcel in) {
            id = (Integer) in.readValue(LOADER);
            idClub = (Integer) in.readValue(LOADER);
            type = (String) in.readValue(LOADER);
            name = (String) in.readValue(LOADER);
            address = (String) in.readValue(LOADER);
            photo = (String) in.readValue(LOADER);
            privateFlag = (Boolean) in.readValue(LOADER);
            isFromMyClubs = (Boolean) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(id);
            out.writeValue(idClub);
            out.writeValue(type);
            out.writeValue(name);
            out.writeValue(address);
            out.writeValue(photo);
            out.writeValue(privateFlag);
            out.writeValue(isFromMyClubs);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getId() { return id; }
        public Integer getIdClub() { return idClub; }
        public String getType() { return type; }
        public String getName() { return name; }
        public String getAddress() { return address; }
        public String getPhoto() { return photo; }
        public Boolean getPrivate() { return privateFlag; }
        public Boolean getIsFromMyClubs() { return isFromMyClubs; }

        /**
         * type is read as a string here, unlike GroupDTO's Integer type. getString also turns a
         * JSON number into its text, so {"type":2} gives "2".
         */
        public static ClubOldDTO create(JSONObject json) throws JSONException {
            ClubOldDTO dto = new ClubOldDTO();
            BaseClubOldDTO base = dto;
            if (json.has("id") && !json.isNull("id")) base.id = json.getInt("id");
            if (json.has("idClub") && !json.isNull("idClub")) base.idClub = json.getInt("idClub");
            if (json.has("type") && !json.isNull("type")) base.type = json.getString("type");
            if (json.has("name") && !json.isNull("name")) base.name = json.getString("name");
            if (json.has("address") && !json.isNull("address")) base.address = json.getString("address");
            if (json.has("photo") && !json.isNull("photo")) base.photo = json.getString("photo");
            // Same key renaming as in BaseActivityDTO: "private" goes into privateFlag.
            if (json.has("private") && !json.isNull("private")) base.privateFlag = json.getBoolean("private");
            if (json.has("isFromMyClubs") && !json.isNull("isFromMyClubs")) base.isFromMyClubs = json.getBoolean("isFromMyClubs");
            return dto;
        }
    }

    /**
     * One conversation: the other player plus the message list, nested as the result of
     * GetConversationResponseDTO. It has no setters and no serialize.
     */
    public abstract static class BaseConversationDataDTO implements Parcelable {
        private PlayerDTO player;
        private List<MessageDTO> messages;

        public BaseConversationDataDTO() {
        }

        /**
         * player first, then messages. The unchecked cast covers the ArrayList that Parcel
         * rebuilds, its MessageDTO elements made by their CREATOR.
         */
        @SuppressWarnings("unchecked")
        public BaseConversationDataDTO(Parcel in) {
            player = (PlayerDTO) in.readValue(LOADER);
            messages = (List<MessageDTO>) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(player);
            out.writeValue(messages);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public PlayerDTO getPlayer() { return player; }
        public List<MessageDTO> getMessages() { return messages; }

        /**
         * player and messages are parsed independently. A reply with messages but no player leaves
         * getPlayer() null.
         */
        public static ConversationDataDTO create(JSONObject json) throws JSONException {
            ConversationDataDTO dto = new ConversationDataDTO();
            BaseConversationDataDTO base = dto;
            if (json.has("player") && !json.isNull("player")) base.player = PlayerDTO.create(json.getJSONObject("player"));
            if (json.has("messages") && !json.isNull("messages")) {
                JSONArray array = json.getJSONArray("messages");
                List<MessageDTO> list = new ArrayList<MessageDTO>();
                // Each message is parsed by MessageDTO.create, which may in turn parse its own
                // nested player, so a message can carry a PlayerDTO separate from the one above.
                for (int i = 0; i < array.length(); i++) list.add(MessageDTO.create(array.getJSONObject(i)));
                base.messages = list;
            }
            return dto;
        }
    }

    /**
     * Club search parameters used during activity creation. This class has accessors and a parcel
     * form but neither serialize nor create, so its values move only through getters, setters and
     * parcels.
     */
    public abstract static class BaseCreateActivityFindClubsRequestDTO implements Parcelable {
        private String idSession;
        private Integer idSport;
        private Double lat;
        private Double lon;
        private String textSearch;
        /**
         * Name kept exactly as spelled; its accessors are getSugestion and setSugestion.
         */
        private Boolean sugestion;

        public BaseCreateActivityFindClubsRequestDTO() {
        }

        /**
         * Six values in declaration order, the last being the Boolean sugestion.
         */
        public BaseCreateActivityFindClubsRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idSport = (Integer) in.readValue(LOADER);
            lat = (Double) in.readValue(LOADER);
            lon = (Double) in.readValue(LOADER);
            textSearch = (String) in.readValue(LOADER);
            sugestion = (Boolean) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idSport);
            out.writeValue(lat);
            out.writeValue(lon);
            out.writeValue(textSearch);
            out.writeValue(sugestion);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdSport() { return idSport; }
        public void setIdSport(Integer idSport) { this.idSport = idSport; }
        public Double getLat() { return lat; }
        public void setLat(Double lat) { this.lat = lat; }
        public Double getLon() { return lon; }
        public void setLon(Double lon) { this.lon = lon; }
        public String getTextSearch() { return textSearch; }
        public void setTextSearch(String textSearch) { this.textSearch = textSearch; }
        public Boolean getSugestion() { return sugestion; }
        public void setSugestion(Boolean sugestion) { this.sugestion = sugestion; }
    }

    /**
     * The largest request body: 30 fields set one by one, with no getters. serialize and parcels
     * are the only ways to read the values back.
     */
    public abstract static class BaseCreateActivityRequestDTO implements Parcelable {
        private String idSession;
        private String activityTitle;
        private Integer idGame;
        private Integer idSport;
        private Integer idClub;
        private Integer minPlayers;
        private Integer maxPlayers;
        private String fecha;
        /**
         * The only list here. serialize turns each TimeDTO into an object with hour and minute.
         */
        private List<TimeDTO> times;
        private Integer type;
        private Integer gPlayer;
        private Integer cPlayer;
        private Boolean isPrivate;
        private Integer male;
        private Integer minLevel;
        private Integer maxLevel;
        private Integer minAge;
        private Integer maxAge;
        private String place;
        private String address;
        private String city;
        private Double lat;
        private Double lon;
        private String description;
        private Integer hours;
        private Integer minutes;
        private Integer distance;
        private Double price;
        private String team1;
        private String team2;

        public BaseCreateActivityRequestDTO() {
        }

        /**
         * Reads the thirty fields in declaration order. times returns as an ArrayList whose
         * TimeDTO elements are rebuilt through their CREATOR. Any field moved in one method must
         * be moved in writeToParcel too.
         */
        @SuppressWarnings("unchecked")
        public BaseCreateActivityRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            activityTitle = (String) in.readValue(LOADER);
            idGame = (Integer) in.readValue(LOADER);
            idSport = (Integer) in.readValue(LOADER);
            idClub = (Integer) in.readValue(LOADER);
            minPlayers = (Integer) in.readValue(LOADER);
            maxPlayers = (Integer) in.readValue(LOADER);
            fecha = (String) in.readValue(LOADER);
            times = (List<TimeDTO>) in.readValue(LOADER);
            type = (Integer) in.readValue(LOADER);
            gPlayer = (Integer) in.readValue(LOADER);
            cPlayer = (Integer) in.readValue(LOADER);
            isPrivate = (Boolean) in.readValue(LOADER);
            male = (Integer) in.readValue(LOADER);
            minLevel = (Integer) in.readValue(LOADER);
            maxLevel = (Integer) in.readValue(LOADER);
            minAge = (Integer) in.readValue(LOADER);
            maxAge = (Integer) in.readValue(LOADER);
            place = (String) in.readValue(LOADER);
            address = (String) in.readValue(LOADER);
            city = (String) in.readValue(LOADER);
            lat = (Double) in.readValue(LOADER);
            lon = (Double) in.readValue(LOADER);
            description = (String) in.readValue(LOADER);
            hours = (Integer) in.readValue(LOADER);
            minutes = (Integer) in.readValue(LOADER);
            distance = (Integer) in.readValue(LOADER);
            price = (Double) in.readValue(LOADER);
            team1 = (String) in.readValue(LOADER);
            team2 = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(activityTitle);
            out.writeValue(idGame);
            out.writeValue(idSport);
            out.writeValue(idClub);
            out.writeValue(minPlayers);
            out.writeValue(maxPlayers);
            out.writeValue(fecha);
            // Writes the list, possibly null, at position nine, which is also where the
            // constructor reads it.
            out.writeValue(times);
            out.writeValue(type);
            out.writeValue(gPlayer);
            out.writeValue(cPlayer);
            out.writeValue(isPrivate);
            out.writeValue(male);
            out.writeValue(minLevel);
            out.writeValue(maxLevel);
            out.writeValue(minAge);
            out.writeValue(maxAge);
            out.writeValue(place);
            out.writeValue(address);
            out.writeValue(city);
            out.writeValue(lat);
            out.writeValue(lon);
            out.writeValue(description);
            out.writeValue(hours);
            out.writeValue(minutes);
            out.writeValue(distance);
            out.writeValue(price);
            out.writeValue(team1);
            out.writeValue(team2);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setActivityTitle(String activityTitle) { this.activityTitle = activityTitle; }
        public void setIdGame(Integer idGame) { this.idGame = idGame; }
        public void setIdSport(Integer idSport) { this.idSport = idSport; }
        public void setIdClub(Integer idClub) { this.idClub = idClub; }
        public void setMinPlayers(Integer minPlayers) { this.minPlayers = minPlayers; }
        public void setMaxPlayers(Integer maxPlayers) { this.maxPlayers = maxPlayers; }
        public void setFecha(String fecha) { this.fecha = fecha; }
        /**
         * Stores the caller's list itself, so items added to that list afterwards are sent too.
         */
        public void setTimes(List<TimeDTO> times) { this.times = times; }
        public void setType(Integer type) { this.type = type; }
        public void setGPlayer(Integer gPlayer) { this.gPlayer = gPlayer; }
        public void setCPlayer(Integer cPlayer) { this.cPlayer = cPlayer; }
        public void setIsPrivate(Boolean isPrivate) { this.isPrivate = isPrivate; }
        public void setMale(Integer male) { this.male = male; }
        public void setMinLevel(Integer minLevel) { this.minLevel = minLevel; }
        public void setMaxLevel(Integer maxLevel) { this.maxLevel = maxLevel; }
        public void setMinAge(Integer minAge) { this.minAge = minAge; }
        public void setMaxAge(Integer maxAge) { this.maxAge = maxAge; }
        public void setPlace(String place) { this.place = place; }
        public void setAddress(String address) { this.address = address; }
        public void setCity(String city) { this.city = city; }
        public void setLat(Double lat) { this.lat = lat; }
        public void setLon(Double lon) { this.lon = lon; }
        public void setDescription(String description) { this.description = description; }
        public void setHours(Integer hours) { this.hours = hours; }
        public void setMinutes(Integer minutes) { this.minutes = minutes; }
        public void setDistance(Integer distance) { this.distance = distance; }
        public void setPrice(Double price) { this.price = price; }
        public void setTeam1(String team1) { this.team1 = team1; }
        public void setTeam2(String team2) { this.team2 = team2; }

        /**
         * Keys equal field names, including fecha, gPlayer and cPlayer as spelled. idSport 3,
         * minPlayers 2, maxPlayers 4 and times [10:30], with nothing else set, gives
         * {"idSport":3,"minPlayers":2,"maxPlayers":4,"times":[{"hour":10,"minute":30}]}.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (activityTitle != null) json.put("activityTitle", activityTitle);
            if (idGame != null) json.put("idGame", idGame);
            if (idSport != null) json.put("idSport", idSport);
            if (idClub != null) json.put("idClub", idClub);
            if (minPlayers != null) json.put("minPlayers", minPlayers);
            if (maxPlayers != null) json.put("maxPlayers", maxPlayers);
            if (fecha != null) json.put("fecha", fecha);
            // A null list leaves out "times" and an empty list sends []. A null element inside the
            // list makes item.serialize() throw NullPointerException.
            if (times != null) {
                JSONArray array = new JSONArray();
                for (TimeDTO item : times) array.put(item.serialize());
                json.put("times", array);
            }
            if (type != null) json.put("type", type);
            if (gPlayer != null) json.put("gPlayer", gPlayer);
            if (cPlayer != null) json.put("cPlayer", cPlayer);
            if (isPrivate != null) json.put("isPrivate", isPrivate);
            if (male != null) json.put("male", male);
            if (minLevel != null) json.put("minLevel", minLevel);
            if (maxLevel != null) json.put("maxLevel", maxLevel);
            if (minAge != null) json.put("minAge", minAge);
            if (maxAge != null) json.put("maxAge", maxAge);
            if (place != null) json.put("place", place);
            if (address != null) json.put("address", address);
            if (city != null) json.put("city", city);
            // lat, lon and price go through put(String, Object). Android's JSONObject rejects NaN
            // or infinite numbers there with JSONException, so unset coordinates must be null
            // rather than Double.NaN.
            if (lat != null) json.put("lat", lat);
            if (lon != null) json.put("lon", lon);
            if (description != null) json.put("description", description);
            if (hours != null) json.put("hours", hours);
            if (minutes != null) json.put("minutes", minutes);
            if (distance != null) json.put("distance", distance);
            if (price != null) json.put("price", price);
            if (team1 != null) json.put("team1", team1);
            if (team2 != null) json.put("team2", team2);
            return json;
        }
    }

    /**
     * Session and sport for listing the clubs selectable during activity creation; it offers
     * accessors and a parcel form only.
     */
    public abstract static class BaseCreateActivitySelectableClubsRequestDTO implements Parcelable {
        private String idSession;
        private Integer idSport;

        public BaseCreateActivitySelectableClubsRequestDTO() {
        }

        /**
         * Two values, idSession then idSport.
         */
        public BaseCreateActivitySelectableClubsRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idSport = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idSport);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdSport() { return idSport; }
        public void setIdSport(Integer idSport) { this.idSport = idSport; }
    }

    /**
     * Reads the older reply shape: its list sits under "clubsList" rather than "result", and its
     * error is an ErrorOldDTO. There is no getError, so the error is reached through
     * validableData.
     */
    public abstract static class BaseCreateActivitySelectableClubsResponseDTO implements Parcelable, Validable {
        private List<ClubOldDTO> clubsList;
        private ErrorOldDTO error;

        public BaseCreateActivitySelectableClubsResponseDTO() {
        }

        /**
         * clubsList then error. The cast to ErrorOldDTO would fail if an ErrorDTO had been written
         * here, since the two are separate types.
         */
        @SuppressWarnings("unchecked")
        public BaseCreateActivitySelectableClubsResponseDTO(Parcel in) {
            clubsList = (List<ClubOldDTO>) in.readValue(LOADER);
            error = (ErrorOldDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(clubsList);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<ClubOldDTO> getClubsList() { return clubsList; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * {"clubsList":[{"idClub":5,"name":"A"}]} yields one ClubOldDTO with idClub 5 and name
         * "A", and isValid is true. {"clubsList":null,"error":{"code":1}} leaves the list null,
         * and isValid is false.
         */
        public static CreateActivitySelectableClubsResponseDTO create(JSONObject json) throws JSONException {
            CreateActivitySelectableClubsResponseDTO dto = new CreateActivitySelectableClubsResponseDTO();
            BaseCreateActivitySelectableClubsResponseDTO base = dto;
            if (json.has("clubsList") && !json.isNull("clubsList")) {
                JSONArray array = json.getJSONArray("clubsList");
                List<ClubOldDTO> list = new ArrayList<ClubOldDTO>();
                for (int i = 0; i < array.length(); i++) list.add(ClubOldDTO.create(array.getJSONObject(i)));
                base.clubsList = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorOldDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * One sport offered for activity creation: id, name, typeSport and the two flags clubNeed and
     * tripSport, all read-only after create.
     */
    public abstract static class BaseCreateActivitySportDTO implements Parcelable {
        private Integer idSport;
        private String sportName;
        private Integer typeSport;
        private Boolean clubNeed;
        private Boolean tripSport;

        public BaseCreateActivitySportDTO() {
        }

        /**
         * Five values in declaration order.
         */
        public BaseCreateActivitySportDTO(Parcel in) {
            idSport = (Integer) in.readValue(LOADER);
            sportName = (String) in.readValue(LOADER);
            typeSport = (Integer) in.readValue(LOADER);
            clubNeed = (Boolean) in.readValue(LOADER);
            tripSport = (Boolean) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSport);
            out.writeValue(sportName);
            out.writeValue(typeSport);
            out.writeValue(clubNeed);
            out.writeValue(tripSport);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getIdSport() { return idSport; }
        public String getSportName() { return sportName; }
        public Integer getTypeSport() { return typeSport; }
        public Boolean getClubNeed() { return clubNeed; }
        public Boolean getTripSport() { return tripSport; }

        /**
         * Missing flags stay null, so getClubNeed() and getTripSport() need a null check before
         * being used as conditions.
         */
        public static CreateActivitySportDTO create(JSONObject json) throws JSONException {
            CreateActivitySportDTO dto = new CreateActivitySportDTO();
            BaseCreateActivitySportDTO base = dto;
            if (json.has("idSport") && !json.isNull("idSport")) base.idSport = json.getInt("idSport");
            if (json.has("sportName") && !json.isNull("sportName")) base.sportName = json.getString("sportName");
            if (json.has("typeSport") && !json.isNull("typeSport")) base.typeSport = json.getInt("typeSport");
            if (json.has("clubNeed") && !json.isNull("clubNeed")) base.clubNeed = json.getBoolean("clubNeed");
            if (json.has("tripSport") && !json.isNull("tripSport")) base.tripSport = json.getBoolean("tripSport");
            return dto;
        }
    }

    /**
     * Request values for the sport list of activity creation: idSession, idPlayer and the Long ts,
     * each stored as given. It offers accessors and a parcel form only.
     */
    public abstract static class BaseCreateActivitySportsRequestDTO implements Parcelable {
        private String idSession;
        private Integer idPlayer;
        private Long ts;

        public BaseCreateActivitySportsRequestDTO() {
        }

        /**
         * ts is read as Long, so writeToParcel must have written a Long; an Integer at that spot
         * would fail the cast.
         */
        public BaseCreateActivitySportsRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idPlayer = (Integer) in.readValue(LOADER);
            ts = (Long) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idPlayer);
            out.writeValue(ts);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdPlayer() { return idPlayer; }
        public void setIdPlayer(Integer idPlayer) { this.idPlayer = idPlayer; }
        public Long getTs() { return ts; }
        public void setTs(Long ts) { this.ts = ts; }
    }

    /**
     * CreateActivitySportDTO list under "result", with the newer ErrorDTO. The only accessors are
     * getResult and validableData.
     */
    public abstract static class BaseCreateActivitySportsResponseDTO implements Parcelable, Validable {
        private List<CreateActivitySportDTO> result;
        private ErrorDTO error;

        public BaseCreateActivitySportsResponseDTO() {
        }

        /**
         * result then error. The list comes back as an ArrayList of CreateActivitySportDTO rebuilt
         * through their CREATOR.
         */
        @SuppressWarnings("unchecked")
        public BaseCreateActivitySportsResponseDTO(Parcel in) {
            result = (List<CreateActivitySportDTO>) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<CreateActivitySportDTO> getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * {"result":[{"idSport":1,"clubNeed":true},{"idSport":2}]} gives two entries; the second
         * has clubNeed null, not false.
         */
        public static CreateActivitySportsResponseDTO create(JSONObject json) throws JSONException {
            CreateActivitySportsResponseDTO dto = new CreateActivitySportsResponseDTO();
            BaseCreateActivitySportsResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<CreateActivitySportDTO> list = new ArrayList<CreateActivitySportDTO>();
                for (int i = 0; i < array.length(); i++) list.add(CreateActivitySportDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Request to delete one message, identified by idMessage, with the session. It has setters and
     * serialize, and no getters.
     */
    public abstract static class BaseDeleteMessagePlayerRequestDTO implements Parcelable {
        private String idSession;
        private Integer idMessage;

        public BaseDeleteMessagePlayerRequestDTO() {
        }

        public BaseDeleteMessagePlayerRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idMessage = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idMessage);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setIdMessage(Integer idMessage) { this.idMessage = idMessage; }

        /**
         * idMessage 12 with session "s" gives {"idSession":"s","idMessage":12}.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (idMessage != null) json.put("idMessage", idMessage);
            return json;
        }
    }

    /**
     * Email plus display name. These are the elements of SaveMailInvitationsRequestDTO's
     * emailList, serialized there as one object per entry.
     */
    public abstract static class BaseEmailDTO implements Parcelable {
        private String email;
        private String name;

        public BaseEmailDTO() {
        }

        public BaseEmailDTO(Parcel in) {
            email = (String) in.readValue(LOADER);
            name = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(email);
            out.writeValue(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setEmail(String email) { this.email = email; }
        public void setName(String name) { this.name = name; }

        /**
         * An entry with only an email set becomes {"email":"..."} with no "name" key.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (email != null) json.put("email", email);
            if (name != null) json.put("name", name);
            return json;
        }
    }

    /**
     * Error carried by the newer replies: a single Integer code. The concrete ErrorDTO only adds
     * the CREATOR.
     */
    public abstract static class BaseErrorDTO implements Parcelable {
        private Integer code;

        public BaseErrorDTO() {
        }

        /**
         * One value; the parcel form of an error is just its code or a null tag.
         */
        public BaseErrorDTO(Parcel in) {
            code = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(code);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getCode() { return code; }

        /**
         * {"code":5} gives code 5, and {} gives a null code. Either way, the mere existence of the
         * ErrorDTO makes the enclosing reply invalid.
         */
        public static ErrorDTO create(JSONObject json) throws JSONException {
            ErrorDTO dto = new ErrorDTO();
            BaseErrorDTO base = dto;
            if (json.has("code") && !json.isNull("code")) base.code = json.getInt("code");
            return dto;
        }
    }

    /**
     * Same single code field as BaseErrorDTO, but a separate type. Replies built on the older
     * shapes use it, among them ProfileDTO, UserDTO, ResultOldDTO and the club, friend and
     * location lists. The two error types cannot be swapped in a cast.
     */
    public abstract static class BaseErrorOldDTO implements Parcelable {
        private Integer code;

        public BaseErrorOldDTO() {
        }

        public BaseErrorOldDTO(Parcel in) {
            code = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(code);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getCode() { return code; }

        /**
         * Parses exactly like BaseErrorDTO.create but returns an ErrorOldDTO, so each reply type
         * gets the error class its field is declared with.
         */
        public static ErrorOldDTO create(JSONObject json) throws JSONException {
            ErrorOldDTO dto = new ErrorOldDTO();
            BaseErrorOldDTO base = dto;
            if (json.has("code") && !json.isNull("code")) base.code = json.getInt("code");
            return dto;
        }
    }

    /**
     * One line of opening hours. It has both serialize and create, so GroupDTO can write its
     * openingHours back to JSON as well as read them.
     */
    public abstract static class BaseFacilityOpenHoursDTO implements Parcelable {
        private String dayDescription;
        private String openingHours;

        public BaseFacilityOpenHoursDTO() {
        }

        public BaseFacilityOpenHoursDTO(Parcel in) {
            dayDescription = (String) in.readValue(LOADER);
            openingHours = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(dayDescription);
            out.writeValue(openingHours);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getDayDescription() { return dayDescription; }
        public String getOpeningHours() { return openingHours; }

        /**
         * Writes the same two keys that create reads, so serializing and then parsing gives back
         * the same strings.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (dayDescription != null) json.put("dayDescription", dayDescription);
            if (openingHours != null) json.put("openingHours", openingHours);
            return json;
        }

        /**
         * Both values are strings; getString would turn a numeric "openingHours" into its text
         * instead of failing.
         */
        public static FacilityOpenHoursDTO create(JSONObject json) throws JSONException {
            FacilityOpenHoursDTO dto = new FacilityOpenHoursDTO();
            BaseFacilityOpenHoursDTO base = dto;
            if (json.has("dayDescription") && !json.isNull("dayDescription")) base.dayDescription = json.getString("dayDescription");
            if (json.has("openingHours") && !json.isNull("openingHours")) base.openingHours = json.getString("openingHours");
            return dto;
        }
    }

    /**
     * A service or facility with its quantity. Like the opening hours, it round-trips through
     * serialize and create inside GroupDTO.
     */
    public abstract static class BaseFacilityServiceDTO implements Parcelable {
        private Integer quantity;
        private String serviceOrFacility;

        public BaseFacilityServiceDTO() {
        }

        public BaseFacilityServiceDTO(Parcel in) {
            quantity = (Integer) in.readValue(LOADER);
            serviceOrFacility = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(quantity);
            out.writeValue(serviceOrFacility);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getQuantity() { return quantity; }
        public String getServiceOrFacility() { return serviceOrFacility; }

        /**
         * quantity goes out as a JSON number, and serviceOrFacility as given.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (quantity != null) json.put("quantity", quantity);
            if (serviceOrFacility != null) json.put("serviceOrFacility", serviceOrFacility);
            return json;
        }

        /**
         * {"quantity":3,"serviceOrFacility":"x"} gives 3 and "x"; a missing quantity stays null.
         */
        public static FacilityServiceDTO create(JSONObject json) throws JSONException {
            FacilityServiceDTO dto = new FacilityServiceDTO();
            BaseFacilityServiceDTO base = dto;
            if (json.has("quantity") && !json.isNull("quantity")) base.quantity = json.getInt("quantity");
            if (json.has("serviceOrFacility") && !json.isNull("serviceOrFacility")) base.serviceOrFacility = json.getString("serviceOrFacility");
            return dto;
        }
    }

    /**
     * One filter with its counts. id and countTotal can be read and set, and filterName and
     * filterValue are read-only. countPendingToReview has a setter but no getter, so its value
     * shows only in serialize and parcels.
     */
    public abstract static class BaseFilterDTO implements Parcelable {
        private Integer id;
        private String filterName;
        private String filterValue;
        private Integer countTotal;
        private Integer countPendingToReview;

        public BaseFilterDTO() {
        }

        /**
         * Five values in declaration order, matching writeToParcel.
         */
        public BaseFilterDTO(Parcel in) {
            id = (Integer) in.readValue(LOADER);
            filterName = (String) in.readValue(LOADER);
            filterValue = (String) in.readValue(LOADER);
            countTotal = (Integer) in.readValue(LOADER);
            countPendingToReview = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(id);
            out.writeValue(filterName);
            out.writeValue(filterValue);
            out.writeValue(countTotal);
            out.writeValue(countPendingToReview);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getId() { return id; }
        public void setId(Integer id) { this.id = id; }
        public String getFilterName() { return filterName; }
        public String getFilterValue() { return filterValue; }
        public Integer getCountTotal() { return countTotal; }
        public void setCountTotal(Integer countTotal) { this.countTotal = countTotal; }
        public void setCountPendingToReview(Integer countPendingToReview) { this.countPendingToReview = countPendingToReview; }

        /**
         * Changing countTotal with setCountTotal and then serializing sends the new count. Keys
         * match those create reads, so create of that output rebuilds the same five values.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (id != null) json.put("id", id);
            if (filterName != null) json.put("filterName", filterName);
            if (filterValue != null) json.put("filterValue", filterValue);
            if (countTotal != null) json.put("countTotal", countTotal);
            if (countPendingToReview != null) json.put("countPendingToReview", countPendingToReview);
            return json;
        }

        /**
         * Elements of GetFiltersResponseDTO's result are made here. getInt truncates, so
         * "countTotal":4.0 becomes 4.
         */
        public static FilterDTO create(JSONObject json) throws JSONException {
            FilterDTO dto = new FilterDTO();
            BaseFilterDTO base = dto;
            if (json.has("id") && !json.isNull("id")) base.id = json.getInt("id");
            if (json.has("filterName") && !json.isNull("filterName")) base.filterName = json.getString("filterName");
            if (json.has("filterValue") && !json.isNull("filterValue")) base.filterValue = json.getString("filterValue");
            if (json.has("countTotal") && !json.isNull("countTotal")) base.countTotal = json.getInt("countTotal");
            if (json.has("countPendingToReview") && !json.isNull("countPendingToReview")) base.countPendingToReview = json.getInt("countPendingToReview");
            return dto;
        }
    }

    /**
     * Club search request with text and the paging bounds rowFrom and rowTo, stored as given.
     * Nothing here checks that rowFrom is not above rowTo. It offers accessors and a parcel form
     * only.
     */
    public abstract static class BaseFindClubsRequestDTO implements Parcelable {
        private String idSession;
        private String searchText;
        private Integer rowFrom;
        private Integer rowTo;

        public BaseFindClubsRequestDTO() {
        }

        /**
         * Four values: idSession, searchText, rowFrom, rowTo.
         */
        public BaseFindClubsRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            searchText = (String) in.readValue(LOADER);
            rowFrom = (Integer) in.readValue(LOADER);
            rowTo = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(searchText);
            out.writeValue(rowFrom);
            out.writeValue(rowTo);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public String getSearchText() { return searchText; }
        public void setSearchText(String searchText) { this.searchText = searchText; }
        public Integer getRowFrom() { return rowFrom; }
        public void setRowFrom(Integer rowFrom) { this.rowFrom = rowFrom; }
        public Integer getRowTo() { return rowTo; }
        public void setRowTo(Integer rowTo) { this.rowTo = rowTo; }
    }

    /**
     * Club list under "result" in the older ClubOldDTO shape, with an ErrorOldDTO. getResult is
     * the only typed accessor.
     */
    public abstract static class BaseFindClubsResponseDTO implements Parcelable, Validable {
        private List<ClubOldDTO> result;
        private ErrorOldDTO error;

        public BaseFindClubsResponseDTO() {
        }

        /**
         * result then error, as writeToParcel wrote them.
         */
        @SuppressWarnings("unchecked")
        public BaseFindClubsResponseDTO(Parcel in) {
            result = (List<ClubOldDTO>) in.readValue(LOADER);
            error = (ErrorOldDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<ClubOldDTO> getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * An error reply can still carry a result list. Both are parsed, and isValid depends only
         * on the error.
         */
        public static FindClubsResponseDTO create(JSONObject json) throws JSONException {
            FindClubsResponseDTO dto = new FindClubsResponseDTO();
            BaseFindClubsResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<ClubOldDTO> list = new ArrayList<ClubOldDTO>();
                for (int i = 0; i < array.length(); i++) list.add(ClubOldDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorOldDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Friend search request with the same four values as the club search: session, text, rowFrom
     * and rowTo. It offers accessors and a parcel form only.
     */
    public abstract static class BaseFriendsSearchRequestDTO implements Parcelable {
        private String idSession;
        private String searchText;
        private Integer rowFrom;
        private Integer rowTo;

        public BaseFriendsSearchRequestDTO() {
        }

        /**
         * Order matches writeToParcel: idSession, searchText, rowFrom, rowTo.
         */
        public BaseFriendsSearchRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            searchText = (String) in.readValue(LOADER);
            rowFrom = (Integer) in.readValue(LOADER);
            rowTo = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(searchText);
            out.writeValue(rowFrom);
            out.writeValue(rowTo);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public String getSearchText() { return searchText; }
        public void setSearchText(String searchText) { this.searchText = searchText; }
        public Integer getRowFrom() { return rowFrom; }
        public void setRowFrom(Integer rowFrom) { this.rowFrom = rowFrom; }
        public Integer getRowTo() { return rowTo; }
        public void setRowTo(Integer rowTo) { this.rowTo = rowTo; }
    }

    /**
     * Friend search reply: PlayerOldDTO entries under "result" with the older error type.
     */
    public abstract static class BaseFriendsSearchResponseDTO implements Parcelable, Validable {
        private List<PlayerOldDTO> result;
        private ErrorOldDTO error;

        public BaseFriendsSearchResponseDTO() {
        }

        /**
         * The list holds PlayerOldDTO rather than PlayerDTO; the two are parsed by different
         * create methods and are not interchangeable.
         */
        @SuppressWarnings("unchecked")
        public BaseFriendsSearchResponseDTO(Parcel in) {
            result = (List<PlayerOldDTO>) in.readValue(LOADER);
            error = (ErrorOldDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<PlayerOldDTO> getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * {"result":[{"idPlayer":8,"isFriend":false}]} gives one entry with idPlayer 8 and
         * isFriend false, while name, email and the other fields stay null.
         */
        public static FriendsSearchResponseDTO create(JSONObject json) throws JSONException {
            FriendsSearchResponseDTO dto = new FriendsSearchResponseDTO();
            BaseFriendsSearchResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<PlayerOldDTO> list = new ArrayList<PlayerOldDTO>();
                for (int i = 0; i < array.length(); i++) list.add(PlayerOldDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorOldDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Activity list request: position, distance, paging through howMany and page, a startDate
     * string and one customFilters string, all stored as given. It offers accessors and a parcel
     * form only.
     */
    public abstract static class BaseGetActivitiesRequestDTO implements Parcelable {
        private String idSession;
        private Double latitude;
        private Double longitude;
        private Integer distance;
        private Integer howMany;
        private Integer page;
        private String startDate;
        private String customFilters;

        public BaseGetActivitiesRequestDTO() {
        }

        /**
         * Eight values in declaration order; latitude and longitude are Doubles and must stay in
         * those two slots.
         */
        public BaseGetActivitiesRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            latitude = (Double) in.readValue(LOADER);
            longitude = (Double) in.readValue(LOADER);
            distance = (Integer) in.readValue(LOADER);
            howMany = (Integer) in.readValue(LOADER);
            page = (Integer) in.readValue(LOADER);
            startDate = (String) in.readValue(LOADER);
            customFilters = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(latitude);
            out.writeValue(longitude);
            out.writeValue(distance);
            out.writeValue(howMany);
            out.writeValue(page);
            out.writeValue(startDate);
            out.writeValue(customFilters);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Double getLatitude() { return latitude; }
        public void setLatitude(Double latitude) { this.latitude = latitude; }
        public Double getLongitude() { return longitude; }
        public void setLongitude(Double longitude) { this.longitude = longitude; }
        public Integer getDistance() { return distance; }
        public void setDistance(Integer distance) { this.distance = distance; }
        public Integer getHowMany() { return howMany; }
        public void setHowMany(Integer howMany) { this.howMany = howMany; }
        public Integer getPage() { return page; }
        public void setPage(Integer page) { this.page = page; }
        public String getStartDate() { return startDate; }
        public void setStartDate(String startDate) { this.startDate = startDate; }
        public String getCustomFilters() { return customFilters; }
        public void setCustomFilters(String customFilters) { this.customFilters = customFilters; }
    }

    /**
     * Activity list reply. Unlike several other replies it also exposes getError, which gives the
     * same ErrorDTO as validableData.
     */
    public abstract static class BaseGetActivitiesResponseDTO implements Parcelable, Validable {
        private List<ActivityDTO> result;
        private ErrorDTO error;

        public BaseGetActivitiesResponseDTO() {
        }

        /**
         * result then error; each ActivityDTO is rebuilt with its own nested sport, players, club
         * and group.
         */
        @SuppressWarnings("unchecked")
        public BaseGetActivitiesResponseDTO(Parcel in) {
            result = (List<ActivityDTO>) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<ActivityDTO> getResult() { return result; }
        public ErrorDTO getError() { return error; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * Every element goes through ActivityDTO.create, so one malformed activity (for example a
         * "players" value that is not an array) makes the whole list fail to parse.
         */
        public static GetActivitiesResponseDTO create(JSONObject json) throws JSONException {
            GetActivitiesResponseDTO dto = new GetActivitiesResponseDTO();
            BaseGetActivitiesResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<ActivityDTO> list = new ArrayList<ActivityDTO>();
                for (int i = 0; i < array.length(); i++) list.add(ActivityDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Request for an activity's messages. Its field lastMessageTimestamp is spelled with a
     * lower-case s, unlike lastMessageTimeStamp in the conversation requests. direction and
     * howMany are stored as given.
     */
    public abstract static class BaseGetActivityMessagesRequestDTO implements Parcelable {
        private String idSession;
        private Integer idActivity;
        private Long lastMessageTimestamp;
        private Integer direction;
        private Integer howMany;
        private Long ts;

        public BaseGetActivityMessagesRequestDTO() {
        }

        /**
         * Six values; the two Longs, lastMessageTimestamp and ts, sit in slots three and six.
         */
        public BaseGetActivityMessagesRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idActivity = (Integer) in.readValue(LOADER);
            lastMessageTimestamp = (Long) in.readValue(LOADER);
            direction = (Integer) in.readValue(LOADER);
            howMany = (Integer) in.readValue(LOADER);
            ts = (Long) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idActivity);
            out.writeValue(lastMessageTimestamp);
            out.writeValue(direction);
            out.writeValue(howMany);
            out.writeValue(ts);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdActivity() { return idActivity; }
        public void setIdActivity(Integer idActivity) { this.idActivity = idActivity; }
        public Long getLastMessageTimestamp() { return lastMessageTimestamp; }
        public void setLastMessageTimestamp(Long lastMessageTimestamp) { this.lastMessageTimestamp = lastMessageTimestamp; }
        public Integer getDirection() { return direction; }
        public void setDirection(Integer direction) { this.direction = direction; }
        public Integer getHowMany() { return howMany; }
        public void setHowMany(Integer howMany) { this.howMany = howMany; }
        public Long getTs() { return ts; }
        public void setTs(Long ts) { this.ts = ts; }
    }

    /**
     * Activity message list under "result" with the newer error type.
     */
    public abstract static class BaseGetActivityMessagesResponseDTO implements Parcelable, Validable {
        private List<MessageDTO> result;
        private ErrorDTO error;

        public BaseGetActivityMessagesResponseDTO() {
        }

        /**
         * result then error; each MessageDTO may carry its own nested PlayerDTO through the
         * parcel.
         */
        @SuppressWarnings("unchecked")
        public BaseGetActivityMessagesResponseDTO(Parcel in) {
            result = (List<MessageDTO>) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<MessageDTO> getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * An empty "result" array gives an empty list and isValid true, which is different from a
         * missing result (null list).
         */
        public static GetActivityMessagesResponseDTO create(JSONObject json) throws JSONException {
            GetActivityMessagesResponseDTO dto = new GetActivityMessagesResponseDTO();
            BaseGetActivityMessagesResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<MessageDTO> list = new ArrayList<MessageDTO>();
                for (int i = 0; i < array.length(); i++) list.add(MessageDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Request for an activity's players: session, activity id and ts. It offers accessors and a
     * parcel form only.
     */
    public abstract static class BaseGetActivityPlayersRequestDTO implements Parcelable {
        private String idSession;
        private Integer idActivity;
        private Long ts;

        public BaseGetActivityPlayersRequestDTO() {
        }

        /**
         * idSession, idActivity, ts in that order.
         */
        public BaseGetActivityPlayersRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idActivity = (Integer) in.readValue(LOADER);
            ts = (Long) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idActivity);
            out.writeValue(ts);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdActivity() { return idActivity; }
        public void setIdActivity(Integer idActivity) { this.idActivity = idActivity; }
        public Long getTs() { return ts; }
        public void setTs(Long ts) { this.ts = ts; }
    }

    /**
     * Player list for an activity under "result", using the newer PlayerDTO and ErrorDTO types.
     */
    public abstract static class BaseGetActivityPlayersResponseDTO implements Parcelable, Validable {
        private List<PlayerDTO> result;
        private ErrorDTO error;

        public BaseGetActivityPlayersResponseDTO() {
        }

        /**
         * result then error, matching writeToParcel.
         */
        @SuppressWarnings("unchecked")
        public BaseGetActivityPlayersResponseDTO(Parcel in) {
            result = (List<PlayerDTO>) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<PlayerDTO> getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * Each entry's sports list, if present, is parsed inside PlayerDTO.create as well.
         */
        public static GetActivityPlayersResponseDTO create(JSONObject json) throws JSONException {
            GetActivityPlayersResponseDTO dto = new GetActivityPlayersResponseDTO();
            BaseGetActivityPlayersResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<PlayerDTO> list = new ArrayList<PlayerDTO>();
                for (int i = 0; i < array.length(); i++) list.add(PlayerDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Request for a single activity, with the same three values as the players request. It offers
     * accessors and a parcel form only.
     */
    public abstract static class BaseGetActivityRequestDTO implements Parcelable {
        private String idSession;
        private Integer idActivity;
        private Long ts;

        public BaseGetActivityRequestDTO() {
        }

        /**
         * Reads idSession, idActivity, ts in the order writeToParcel wrote them.
         */
        public BaseGetActivityRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idActivity = (Integer) in.readValue(LOADER);
            ts = (Long) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idActivity);
            out.writeValue(ts);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdActivity() { return idActivity; }
        public void setIdActivity(Integer idActivity) { this.idActivity = idActivity; }
        public Long getTs() { return ts; }
        public void setTs(Long ts) { this.ts = ts; }
    }

    /**
     * Single-activity reply. result is one ActivityDTO, not a list, so no unchecked cast is needed
     * when reading the parcel.
     */
    public abstract static class BaseGetActivityResponseDTO implements Parcelable, Validable {
        private ActivityDTO result;
        private ErrorDTO error;

        public BaseGetActivityResponseDTO() {
        }

        /**
         * result then error.
         */
        public BaseGetActivityResponseDTO(Parcel in) {
            result = (ActivityDTO) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public ActivityDTO getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * {"result":{"id":5,"title":"t"}} gives an ActivityDTO with id 5 and title "t", and every
         * other activity field null. A "result" that is an array instead of an object throws.
         */
        public static GetActivityResponseDTO create(JSONObject json) throws JSONException {
            GetActivityResponseDTO dto = new GetActivityResponseDTO();
            BaseGetActivityResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) base.result = ActivityDTO.create(json.getJSONObject("result"));
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Request for one club or group by idClubGroup and an Integer type, stored as given. It offers
     * accessors and a parcel form only.
     */
    public abstract static class BaseGetClubGroupRequestDTO implements Parcelable {
        private String idSession;
        private Integer idClubGroup;
        private Integer type;

        public BaseGetClubGroupRequestDTO() {
        }

        /**
         * idSession, idClubGroup, type.
         */
        public BaseGetClubGroupRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idClubGroup = (Integer) in.readValue(LOADER);
            type = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idClubGroup);
            out.writeValue(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdClubGroup() { return idClubGroup; }
        public void setIdClubGroup(Integer idClubGroup) { this.idClubGroup = idClubGroup; }
        public Integer getType() { return type; }
        public void setType(Integer type) { this.type = type; }
    }

    /**
     * Reply carrying one GroupDTO as result, with the newer error type.
     */
    public abstract static class BaseGetClubGroupResponseDTO implements Parcelable, Validable {
        private GroupDTO result;
        private ErrorDTO error;

        public BaseGetClubGroupResponseDTO() {
        }

        /**
         * result then error; the GroupDTO brings along its four nested lists through the parcel.
         */
        public BaseGetClubGroupResponseDTO(Parcel in) {
            result = (GroupDTO) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public GroupDTO getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * The GroupDTO is parsed with all its lists. A missing "result" leaves getResult() null
         * even when isValid is true.
         */
        public static GetClubGroupResponseDTO create(JSONObject json) throws JSONException {
            GetClubGroupResponseDTO dto = new GetClubGroupResponseDTO();
            BaseGetClubGroupResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) base.result = GroupDTO.create(json.getJSONObject("result"));
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Request for a club's dates and times for a sport: session, sport, club, position and a
     * dateFrom string. It offers accessors and a parcel form only.
     */
    public abstract static class BaseGetClubSportDateTimesRequestDTO implements Parcelable {
        private String idSession;
        private Integer idSport;
        private Integer idClub;
        private Double lat;
        private Double lon;
        private String dateFrom;

        public BaseGetClubSportDateTimesRequestDTO() {
        }

        /**
         * Six values; lat and lon occupy slots four and five as Doubles.
         */
        public BaseGetClubSportDateTimesRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idSport = (Integer) in.readValue(LOADER);
            idClub = (Integer) in.readValue(LOADER);
            lat = (Double) in.readValue(LOADER);
            lon = (Double) in.readValue(LOADER);
            dateFrom = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idSport);
            out.writeValue(idClub);
            out.writeValue(lat);
            out.writeValue(lon);
            out.writeValue(dateFrom);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdSport() { return idSport; }
        public void setIdSport(Integer idSport) { this.idSport = idSport; }
        public Integer getIdClub() { return idClub; }
        public void setIdClub(Integer idClub) { this.idClub = idClub; }
        public Double getLat() { return lat; }
        public void setLat(Double lat) { this.lat = lat; }
        public Double getLon() { return lon; }
        public void setLon(Double lon) { this.lon = lon; }
        public String getDateFrom() { return dateFrom; }
        public void setDateFrom(String dateFrom) { this.dateFrom = dateFrom; }
    }

    /**
     * Reply listing ActivityDateTimesDTO entries, each a date with its selectable hours.
     */
    public abstract static class BaseGetClubSportDateTimesResponseDTO implements Parcelable, Validable {
        private List<ActivityDateTimesDTO> result;
        private ErrorDTO error;

        public BaseGetClubSportDateTimesResponseDTO() {
        }

        /**
         * result then error, with each ActivityDateTimesDTO rebuilding its own times list.
         */
        @SuppressWarnings("unchecked")
        public BaseGetClubSportDateTimesResponseDTO(Parcel in) {
            result = (List<ActivityDateTimesDTO>) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<ActivityDateTimesDTO> getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * {"result":[{"date":"d1","times":[]}]} gives one day with an empty, non-null times list.
         */
        public static GetClubSportDateTimesResponseDTO create(JSONObject json) throws JSONException {
            GetClubSportDateTimesResponseDTO dto = new GetClubSportDateTimesResponseDTO();
            BaseGetClubSportDateTimesResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<ActivityDateTimesDTO> list = new ArrayList<ActivityDateTimesDTO>();
                for (int i = 0; i < array.length(); i++) list.add(ActivityDateTimesDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Conversation request. lastMessageTimeStamp has a capital S here, unlike the activity
     * messages request. idPlayerTo selects the other player. It offers accessors and a parcel form
     * only.
     */
    public abstract static class BaseGetConversationRequestDTO implements Parcelable {
        private String idSession;
        private Integer idPlayerTo;
        private Long lastMessageTimeStamp;
        private Integer direction;
        private Integer howMany;
        private Long ts;

        public BaseGetConversationRequestDTO() {
        }

        /**
         * Six values in declaration order, with the two Longs at positions three and six.
         */
        public BaseGetConversationRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idPlayerTo = (Integer) in.readValue(LOADER);
            lastMessageTimeStamp = (Long) in.readValue(LOADER);
            direction = (Integer) in.readValue(LOADER);
            howMany = (Integer) in.readValue(LOADER);
            ts = (Long) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idPlayerTo);
            out.writeValue(lastMessageTimeStamp);
            out.writeValue(direction);
            out.writeValue(howMany);
            out.writeValue(ts);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdPlayerTo() { return idPlayerTo; }
        public void setIdPlayerTo(Integer idPlayerTo) { this.idPlayerTo = idPlayerTo; }
        public Long getLastMessageTimeStamp() { return lastMessageTimeStamp; }
        public void setLastMessageTimeStamp(Long lastMessageTimeStamp) { this.lastMessageTimeStamp = lastMessageTimeStamp; }
        public Integer getDirection() { return direction; }
        public void setDirection(Integer direction) { this.direction = direction; }
        public Integer getHowMany() { return howMany; }
        public void setHowMany(Integer howMany) { this.howMany = howMany; }
        public Long getTs() { return ts; }
        public void setTs(Long ts) { this.ts = ts; }
    }

    /**
     * Conversation reply: one ConversationDataDTO as result, plus getError alongside
     * validableData.
     */
    public abstract static class BaseGetConversationResponseDTO implements Parcelable, Validable {
        private ConversationDataDTO result;
        private ErrorDTO error;

        public BaseGetConversationResponseDTO() {
        }

        /**
         * result then error; no list sits directly here, so no unchecked cast is needed.
         */
        public BaseGetConversationResponseDTO(Parcel in) {
            result = (ConversationDataDTO) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public ConversationDataDTO getResult() { return result; }
        public ErrorDTO getError() { return error; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * A result with neither player nor messages still produces a non-null ConversationDataDTO
         * whose two getters return null.
         */
        public static GetConversationResponseDTO create(JSONObject json) throws JSONException {
            GetConversationResponseDTO dto = new GetConversationResponseDTO();
            BaseGetConversationResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) base.result = ConversationDataDTO.create(json.getJSONObject("result"));
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Request for the defaults used when creating an activity, by sport and club. It offers
     * accessors and a parcel form only.
     */
    public abstract static class BaseGetCreateActivityDefaultValuesRequestDTO implements Parcelable {
        private String idSession;
        private Integer idSport;
        private Integer idClub;

        public BaseGetCreateActivityDefaultValuesRequestDTO() {
        }

        /**
         * idSession, idSport, idClub.
         */
        public BaseGetCreateActivityDefaultValuesRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idSport = (Integer) in.readValue(LOADER);
            idClub = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idSport);
            out.writeValue(idClub);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdSport() { return idSport; }
        public void setIdSport(Integer idSport) { this.idSport = idSport; }
        public Integer getIdClub() { return idClub; }
        public void setIdClub(Integer idClub) { this.idClub = idClub; }
    }

    /**
     * Filter list request: position, distance, sport, startDate and the two Boolean switches
     * useFilters and usePlayerRestrictionsSports. It offers accessors and a parcel form only.
     */
    public abstract static class BaseGetFiltersRequestDTO implements Parcelable {
        private String idSession;
        private Double latitude;
        private Double longitude;
        private Integer distance;
        private Integer idSport;
        private String startDate;
        private Boolean useFilters;
        private Boolean usePlayerRestrictionsSports;

        public BaseGetFiltersRequestDTO() {
        }

        /**
         * Eight values in declaration order; the two Booleans come last.
         */
        public BaseGetFiltersRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            latitude = (Double) in.readValue(LOADER);
            longitude = (Double) in.readValue(LOADER);
            distance = (Integer) in.readValue(LOADER);
            idSport = (Integer) in.readValue(LOADER);
            startDate = (String) in.readValue(LOADER);
            useFilters = (Boolean) in.readValue(LOADER);
            usePlayerRestrictionsSports = (Boolean) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(latitude);
            out.writeValue(longitude);
            out.writeValue(distance);
            out.writeValue(idSport);
            out.writeValue(startDate);
            out.writeValue(useFilters);
            out.writeValue(usePlayerRestrictionsSports);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Double getLatitude() { return latitude; }
        public void setLatitude(Double latitude) { this.latitude = latitude; }
        public Double getLongitude() { return longitude; }
        public void setLongitude(Double longitude) { this.longitude = longitude; }
        public Integer getDistance() { return distance; }
        public void setDistance(Integer distance) { this.distance = distance; }
        public Integer getIdSport() { return idSport; }
        public void setIdSport(Integer idSport) { this.idSport = idSport; }
        public String getStartDate() { return startDate; }
        public void setStartDate(String startDate) { this.startDate = startDate; }
        public Boolean getUseFilters() { return useFilters; }
        public void setUseFilters(Boolean useFilters) { this.useFilters = useFilters; }
        public Boolean getUsePlayerRestrictionsSports() { return usePlayerRestrictionsSports; }
        public void setUsePlayerRestrictionsSports(Boolean usePlayerRestrictionsSports) { this.usePlayerRestrictionsSports = usePlayerRestrictionsSports; }
    }

    /**
     * Filter list reply with getError exposed, using FilterDTO entries and the newer error type.
     */
    public abstract static class BaseGetFiltersResponseDTO implements Parcelable, Validable {
        private List<FilterDTO> result;
        private ErrorDTO error;

        public BaseGetFiltersResponseDTO() {
        }

        /**
         * result then error; each FilterDTO is rebuilt with its five values.
         */
        @SuppressWarnings("unchecked")
        public BaseGetFiltersResponseDTO(Parcel in) {
            result = (List<FilterDTO>) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<FilterDTO> getResult() { return result; }
        public ErrorDTO getError() { return error; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * A filter entry whose "id" is not numeric makes getInt throw, and no list is returned.
         */
        public static GetFiltersResponseDTO create(JSONObject json) throws JSONException {
            GetFiltersResponseDTO dto = new GetFiltersResponseDTO();
            BaseGetFiltersResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<FilterDTO> list = new ArrayList<FilterDTO>();
                for (int i = 0; i < array.length(); i++) list.add(FilterDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Request for message headers: lastMessageTimeStamp, direction, howMany and ts, each stored as
     * given. It offers accessors and a parcel form only.
     */
    public abstract static class BaseGetMessagesHeadersRequestDTO implements Parcelable {
        private String idSession;
        private Long lastMessageTimeStamp;
        private Integer direction;
        private Integer howMany;
        private Long ts;

        public BaseGetMessagesHeadersRequestDTO() {
        }

        /**
         * Five values; the two Longs are at positions two and five.
         */
        public BaseGetMessagesHeadersRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            lastMessageTimeStamp = (Long) in.readValue(LOADER);
            direction = (Integer) in.readValue(LOADER);
            howMany = (Integer) in.readValue(LOADER);
            ts = (Long) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(lastMessageTimeStamp);
            out.writeValue(direction);
            out.writeValue(howMany);
            out.writeValue(ts);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Long getLastMessageTimeStamp() { return lastMessageTimeStamp; }
        public void setLastMessageTimeStamp(Long lastMessageTimeStamp) { this.lastMessageTimeStamp = lastMessageTimeStamp; }
        public Integer getDirection() { return direction; }
        public void setDirection(Integer direction) { this.direction = direction; }
        public Integer getHowMany() { return howMany; }
        public void setHowMany(Integer howMany) { this.howMany = howMany; }
        public Long getTs() { return ts; }
        public void setTs(Long ts) { this.ts = ts; }
    }

    /**
     * Message list reply for the header request, with getError exposed.
     */
    public abstract static class BaseGetMessagesResponseDTO implements Parcelable, Validable {
        private List<MessageDTO> result;
        private ErrorDTO error;

        public BaseGetMessagesResponseDTO() {
        }

        /**
         * result then error, matching writeToParcel.
         */
        @SuppressWarnings("unchecked")
        public BaseGetMessagesResponseDTO(Parcel in) {
            result = (List<MessageDTO>) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<MessageDTO> getResult() { return result; }
        public ErrorDTO getError() { return error; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * Same parsing as the activity message list: each element becomes a MessageDTO with its
         * optional nested player.
         */
        public static GetMessagesResponseDTO create(JSONObject json) throws JSONException {
            GetMessagesResponseDTO dto = new GetMessagesResponseDTO();
            BaseGetMessagesResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<MessageDTO> list = new ArrayList<MessageDTO>();
                for (int i = 0; i < array.length(); i++) list.add(MessageDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Request for notification counts, holding two separate Long values, timeStamp and ts. It
     * offers accessors and a parcel form only.
     */
    public abstract static class BaseGetNotificationsCountRequestDTO implements Parcelable {
        private String idSession;
        private Long timeStamp;
        private Long ts;

        public BaseGetNotificationsCountRequestDTO() {
        }

        /**
         * idSession, timeStamp, ts; both Longs must have been written as Long for the casts to
         * pass.
         */
        public BaseGetNotificationsCountRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            timeStamp = (Long) in.readValue(LOADER);
            ts = (Long) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(timeStamp);
            out.writeValue(ts);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Long getTimeStamp() { return timeStamp; }
        public void setTimeStamp(Long timeStamp) { this.timeStamp = timeStamp; }
        public Long getTs() { return ts; }
        public void setTs(Long ts) { this.ts = ts; }
    }

    /**
     * Count reply: one NotificationsCountDTO as result, plus getError.
     */
    public abstract static class BaseGetNotificationsCountResponseDTO implements Parcelable, Validable {
        private NotificationsCountDTO result;
        private ErrorDTO error;

        public BaseGetNotificationsCountResponseDTO() {
        }

        /**
         * result then error.
         */
        public BaseGetNotificationsCountResponseDTO(Parcel in) {
            result = (NotificationsCountDTO) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public NotificationsCountDTO getResult() { return result; }
        public ErrorDTO getError() { return error; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * {"result":{"notificationsCount":[{"mainType":1,"countUnreadTotal":4}]}} gives a single
         * count entry with mainType 1 and 4 unread.
         */
        public static GetNotificationsCountResponseDTO create(JSONObject json) throws JSONException {
            GetNotificationsCountResponseDTO dto = new GetNotificationsCountResponseDTO();
            BaseGetNotificationsCountResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) base.result = NotificationsCountDTO.create(json.getJSONObject("result"));
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Notification list request. mainTypes and types are plain strings sent as set, and the other
     * values are stored as given. It offers accessors and a parcel form only.
     */
    public abstract static class BaseGetNotificationsRequestDTO implements Parcelable {
        private String idSession;
        private String mainTypes;
        private String types;
        private Long timeStamp;
        private Integer direction;
        private Boolean onlyUnread;
        private Integer howMany;
        private Long ts;

        public BaseGetNotificationsRequestDTO() {
        }

        /**
         * Eight values in declaration order, with Longs in slots four and eight.
         */
        public BaseGetNotificationsRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            mainTypes = (String) in.readValue(LOADER);
            types = (String) in.readValue(LOADER);
            timeStamp = (Long) in.readValue(LOADER);
            direction = (Integer) in.readValue(LOADER);
            onlyUnread = (Boolean) in.readValue(LOADER);
            howMany = (Integer) in.readValue(LOADER);
            ts = (Long) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(mainTypes);
            out.writeValue(types);
            out.writeValue(timeStamp);
            out.writeValue(direction);
            out.writeValue(onlyUnread);
            out.writeValue(howMany);
            out.writeValue(ts);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public String getMainTypes() { return mainTypes; }
        public void setMainTypes(String mainTypes) { this.mainTypes = mainTypes; }
        public String getTypes() { return types; }
        public void setTypes(String types) { this.types = types; }
        public Long getTimeStamp() { return timeStamp; }
        public void setTimeStamp(Long timeStamp) { this.timeStamp = timeStamp; }
        public Integer getDirection() { return direction; }
        public void setDirection(Integer direction) { this.direction = direction; }
        public Boolean getOnlyUnread() { return onlyUnread; }
        public void setOnlyUnread(Boolean onlyUnread) { this.onlyUnread = onlyUnread; }
        public Integer getHowMany() { return howMany; }
        public void setHowMany(Integer howMany) { this.howMany = howMany; }
        public Long getTs() { return ts; }
        public void setTs(Long ts) { this.ts = ts; }
    }

    /**
     * Notification list reply with getError, holding NotificationDTO entries and their nested
     * NotificationTypeDTO.
     */
    public abstract static class BaseGetNotificationsResponseDTO implements Parcelable, Validable {
        private List<NotificationDTO> result;
        private ErrorDTO error;

        public BaseGetNotificationsResponseDTO() {
        }

        /**
         * result then error; each NotificationDTO rebuilds its nested type through the CREATOR.
         */
        @SuppressWarnings("unchecked")
        public BaseGetNotificationsResponseDTO(Parcel in) {
            result = (List<NotificationDTO>) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<NotificationDTO> getResult() { return result; }
        public ErrorDTO getError() { return error; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * One element with a "type" that is not an object makes the whole list fail with
         * JSONException.
         */
        public static GetNotificationsResponseDTO create(JSONObject json) throws JSONException {
            GetNotificationsResponseDTO dto = new GetNotificationsResponseDTO();
            BaseGetNotificationsResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<NotificationDTO> list = new ArrayList<NotificationDTO>();
                for (int i = 0; i < array.length(); i++) list.add(NotificationDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Player search request with 19 values: sport, club, group, position, distance, three Boolean
     * switches, five Integer restriction values, ordering, paging and a search text. It offers
     * accessors and a parcel form only.
     */
    public abstract static class BaseGetPlayersRequestDTO implements Parcelable {
        private String idSession;
        private Integer idSport;
        private Integer idClub;
        private Integer idGroup;
        private Double latitude;
        private Double longitude;
        private Integer distance;
        private Boolean myFriends;
        private Boolean myClubsGroups;
        private Boolean invitations;
        private Integer usePlayerRestrictionsSex;
        private Integer usePlayerRestrictionsAgeMin;
        private Integer usePlayerRestrictionsAgeMax;
        private Integer usePlayerRestrictionsLevelMin;
        private Integer usePlayerRestrictionsLevelMax;
        private Integer orderBy;
        private Integer howMany;
        private Integer page;
        private String searchQuery;

        public BaseGetPlayersRequestDTO() {
        }

        /**
         * Reads the 19 values in declaration order. Three Booleans follow distance, then five
         * Integer restrictions, so moving one field shifts every cast after it.
         */
        public BaseGetPlayersRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idSport = (Integer) in.readValue(LOADER);
            idClub = (Integer) in.readValue(LOADER);
            idGroup = (Integer) in.readValue(LOADER);
            latitude = (Double) in.readValue(LOADER);
            longitude = (Double) in.readValue(LOADER);
            distance = (Integer) in.readValue(LOADER);
            myFriends = (Boolean) in.readValue(LOADER);
            myClubsGroups = (Boolean) in.readValue(LOADER);
            invitations = (Boolean) in.readValue(LOADER);
            usePlayerRestrictionsSex = (Integer) in.readValue(LOADER);
            usePlayerRestrictionsAgeMin = (Integer) in.readValue(LOADER);
            usePlayerRestrictionsAgeMax = (Integer) in.readValue(LOADER);
            usePlayerRestrictionsLevelMin = (Integer) in.readValue(LOADER);
            usePlayerRestrictionsLevelMax = (Integer) in.readValue(LOADER);
            orderBy = (Integer) in.readValue(LOADER);
            howMany = (Integer) in.readValue(LOADER);
            page = (Integer) in.readValue(LOADER);
            searchQuery = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idSport);
            out.writeValue(idClub);
            out.writeValue(idGroup);
            out.writeValue(latitude);
            out.writeValue(longitude);
            out.writeValue(distance);
            out.writeValue(myFriends);
            out.writeValue(myClubsGroups);
            out.writeValue(invitations);
            out.writeValue(usePlayerRestrictionsSex);
            out.writeValue(usePlayerRestrictionsAgeMin);
            out.writeValue(usePlayerRestrictionsAgeMax);
            out.writeValue(usePlayerRestrictionsLevelMin);
            out.writeValue(usePlayerRestrictionsLevelMax);
            out.writeValue(orderBy);
            out.writeValue(howMany);
            out.writeValue(page);
            out.writeValue(searchQuery);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdSport() { return idSport; }
        public void setIdSport(Integer idSport) { this.idSport = idSport; }
        public Integer getIdClub() { return idClub; }
        public void setIdClub(Integer idClub) { this.idClub = idClub; }
        public Integer getIdGroup() { return idGroup; }
        public void setIdGroup(Integer idGroup) { this.idGroup = idGroup; }
        public Double getLatitude() { return latitude; }
        public void setLatitude(Double latitude) { this.latitude = latitude; }
        public Double getLongitude() { return longitude; }
        public void setLongitude(Double longitude) { this.longitude = longitude; }
        public Integer getDistance() { return distance; }
        public void setDistance(Integer distance) { this.distance = distance; }
        public Boolean getMyFriends() { return myFriends; }
        public void setMyFriends(Boolean myFriends) { this.myFriends = myFriends; }
        public Boolean getMyClubsGroups() { return myClubsGroups; }
        public void setMyClubsGroups(Boolean myClubsGroups) { this.myClubsGroups = myClubsGroups; }
        public Boolean getInvitations() { return invitations; }
        public void setInvitations(Boolean invitations) { this.invitations = invitations; }
        public Integer getUsePlayerRestrictionsSex() { return usePlayerRestrictionsSex; }
        public void setUsePlayerRestrictionsSex(Integer usePlayerRestrictionsSex) { this.usePlayerRestrictionsSex = usePlayerRestrictionsSex; }
        public Integer getUsePlayerRestrictionsAgeMin() { return usePlayerRestrictionsAgeMin; }
        public void setUsePlayerRestrictionsAgeMin(Integer usePlayerRestrictionsAgeMin) { this.usePlayerRestrictionsAgeMin = usePlayerRestrictionsAgeMin; }
        public Integer getUsePlayerRestrictionsAgeMax() { return usePlayerRestrictionsAgeMax; }
        public void setUsePlayerRestrictionsAgeMax(Integer usePlayerRestrictionsAgeMax) { this.usePlayerRestrictionsAgeMax = usePlayerRestrictionsAgeMax; }
        public Integer getUsePlayerRestrictionsLevelMin() { return usePlayerRestrictionsLevelMin; }
        public void setUsePlayerRestrictionsLevelMin(Integer usePlayerRestrictionsLevelMin) { this.usePlayerRestrictionsLevelMin = usePlayerRestrictionsLevelMin; }
        public Integer getUsePlayerRestrictionsLevelMax() { return usePlayerRestrictionsLevelMax; }
        public void setUsePlayerRestrictionsLevelMax(Integer usePlayerRestrictionsLevelMax) { this.usePlayerRestrictionsLevelMax = usePlayerRestrictionsLevelMax; }
        public Integer getOrderBy() { return orderBy; }
        public void setOrderBy(Integer orderBy) { this.orderBy = orderBy; }
        public Integer getHowMany() { return howMany; }
        public void setHowMany(Integer howMany) { this.howMany = howMany; }
        public Integer getPage() { return page; }
        public void setPage(Integer page) { this.page = page; }
        public String getSearchQuery() { return searchQuery; }
        public void setSearchQuery(String searchQuery) { this.searchQuery = searchQuery; }
    }

    /**
     * Player search reply holding PlayerDTO entries, with getError.
     */
    public abstract static class BaseGetPlayersResponseDTO implements Parcelable, Validable {
        private List<PlayerDTO> result;
        private ErrorDTO error;

        public BaseGetPlayersResponseDTO() {
        }

        /**
         * result then error, as writeToParcel wrote them.
         */
        @SuppressWarnings("unchecked")
        public BaseGetPlayersResponseDTO(Parcel in) {
            result = (List<PlayerDTO>) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<PlayerDTO> getResult() { return result; }
        public ErrorDTO getError() { return error; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * Each PlayerDTO may carry its own sports list; a missing one stays null per player.
         */
        public static GetPlayersResponseDTO create(JSONObject json) throws JSONException {
            GetPlayersResponseDTO dto = new GetPlayersResponseDTO();
            BaseGetPlayersResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<PlayerDTO> list = new ArrayList<PlayerDTO>();
                for (int i = 0; i < array.length(); i++) list.add(PlayerDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Profile request for idPlayer with session and ts. It offers accessors and a parcel form
     * only.
     */
    public abstract static class BaseGetProfileRequestDTO implements Parcelable {
        private String idSession;
        private Integer idPlayer;
        private Long ts;

        public BaseGetProfileRequestDTO() {
        }

        /**
         * idSession, idPlayer, ts.
         */
        public BaseGetProfileRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idPlayer = (Integer) in.readValue(LOADER);
            ts = (Long) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idPlayer);
            out.writeValue(ts);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdPlayer() { return idPlayer; }
        public void setIdPlayer(Integer idPlayer) { this.idPlayer = idPlayer; }
        public Long getTs() { return ts; }
        public void setTs(Long ts) { this.ts = ts; }
    }

    /**
     * Sport facility list request: idSolvezoApp, sport, ordering and paging. It offers accessors
     * and a parcel form only.
     */
    public abstract static class BaseGetSportFacilitiesRequestDTO implements Parcelable {
        private String idSession;
        private Integer idSolvezoApp;
        private Integer idSport;
        private Integer orderBy;
        private Integer howMany;
        private Integer page;

        public BaseGetSportFacilitiesRequestDTO() {
        }

        /**
         * Six values in declaration order.
         */
        public BaseGetSportFacilitiesRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idSolvezoApp = (Integer) in.readValue(LOADER);
            idSport = (Integer) in.readValue(LOADER);
            orderBy = (Integer) in.readValue(LOADER);
            howMany = (Integer) in.readValue(LOADER);
            page = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idSolvezoApp);
            out.writeValue(idSport);
            out.writeValue(orderBy);
            out.writeValue(howMany);
            out.writeValue(page);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdSolvezoApp() { return idSolvezoApp; }
        public void setIdSolvezoApp(Integer idSolvezoApp) { this.idSolvezoApp = idSolvezoApp; }
        public Integer getIdSport() { return idSport; }
        public void setIdSport(Integer idSport) { this.idSport = idSport; }
        public Integer getOrderBy() { return orderBy; }
        public void setOrderBy(Integer orderBy) { this.orderBy = orderBy; }
        public Integer getHowMany() { return howMany; }
        public void setHowMany(Integer howMany) { this.howMany = howMany; }
        public Integer getPage() { return page; }
        public void setPage(Integer page) { this.page = page; }
    }

    /**
     * Facility list reply: GroupDTO entries plus countTotal, which can differ from the size of the
     * page returned.
     */
    public abstract static class BaseGetSportFacilitiesResponseDTO implements Parcelable, Validable {
        private List<GroupDTO> result;
        private Integer countTotal;
        private ErrorDTO error;

        public BaseGetSportFacilitiesResponseDTO() {
        }

        /**
         * result, countTotal, error, three values in that order.
         */
        @SuppressWarnings("unchecked")
        public BaseGetSportFacilitiesResponseDTO(Parcel in) {
            result = (List<GroupDTO>) in.readValue(LOADER);
            countTotal = (Integer) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(countTotal);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<GroupDTO> getResult() { return result; }
        public Integer getCountTotal() { return countTotal; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * {"result":[],"countTotal":12} gives an empty list and a total of 12; the two are parsed
         * independently.
         */
        public static GetSportFacilitiesResponseDTO create(JSONObject json) throws JSONException {
            GetSportFacilitiesResponseDTO dto = new GetSportFacilitiesResponseDTO();
            BaseGetSportFacilitiesResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<GroupDTO> list = new ArrayList<GroupDTO>();
                for (int i = 0; i < array.length(); i++) list.add(GroupDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("countTotal") && !json.isNull("countTotal")) base.countTotal = json.getInt("countTotal");
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Sport level request keyed by apiKey, culture and countryCode instead of a session id, plus
     * the sport. It offers accessors and a parcel form only.
     */
    public abstract static class BaseGetSportLevelsRequestDTO implements Parcelable {
        private String apiKey;
        private String culture;
        private String countryCode;
        private Integer idSport;

        public BaseGetSportLevelsRequestDTO() {
        }

        /**
         * apiKey, culture, countryCode, idSport.
         */
        public BaseGetSportLevelsRequestDTO(Parcel in) {
            apiKey = (String) in.readValue(LOADER);
            culture = (String) in.readValue(LOADER);
            countryCode = (String) in.readValue(LOADER);
            idSport = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(apiKey);
            out.writeValue(culture);
            out.writeValue(countryCode);
            out.writeValue(idSport);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getApiKey() { return apiKey; }
        public void setApiKey(String apiKey) { this.apiKey = apiKey; }
        public String getCulture() { return culture; }
        public void setCulture(String culture) { this.culture = culture; }
        public String getCountryCode() { return countryCode; }
        public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
        public Integer getIdSport() { return idSport; }
        public void setIdSport(Integer idSport) { this.idSport = idSport; }
    }

    /**
     * Level list reply using SportLevelDTO entries and the newer error type.
     */
    public abstract static class BaseGetSportLevelsResponseDTO implements Parcelable, Validable {
        private List<SportLevelDTO> result;
        private ErrorDTO error;

        public BaseGetSportLevelsResponseDTO() {
        }

        /**
         * result then error.
         */
        @SuppressWarnings("unchecked")
        public BaseGetSportLevelsResponseDTO(Parcel in) {
            result = (List<SportLevelDTO>) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<SportLevelDTO> getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * {"result":[{"playLevel":2,"description":"d"}]} gives one level, 2, with its description.
         */
        public static GetSportLevelsResponseDTO create(JSONObject json) throws JSONException {
            GetSportLevelsResponseDTO dto = new GetSportLevelsResponseDTO();
            BaseGetSportLevelsResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<SportLevelDTO> list = new ArrayList<SportLevelDTO>();
                for (int i = 0; i < array.length(); i++) list.add(SportLevelDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Sport list request with onlyMySports, paging and a search text. It offers accessors and a
     * parcel form only.
     */
    public abstract static class BaseGetSportsRequestDTO implements Parcelable {
        private String idSession;
        private Boolean onlyMySports;
        private Integer howMany;
        private Integer page;
        private String searchQuery;

        public BaseGetSportsRequestDTO() {
        }

        /**
         * Five values in declaration order.
         */
        public BaseGetSportsRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            onlyMySports = (Boolean) in.readValue(LOADER);
            howMany = (Integer) in.readValue(LOADER);
            page = (Integer) in.readValue(LOADER);
            searchQuery = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(onlyMySports);
            out.writeValue(howMany);
            out.writeValue(page);
            out.writeValue(searchQuery);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Boolean getOnlyMySports() { return onlyMySports; }
        public void setOnlyMySports(Boolean onlyMySports) { this.onlyMySports = onlyMySports; }
        public Integer getHowMany() { return howMany; }
        public void setHowMany(Integer howMany) { this.howMany = howMany; }
        public Integer getPage() { return page; }
        public void setPage(Integer page) { this.page = page; }
        public String getSearchQuery() { return searchQuery; }
        public void setSearchQuery(String searchQuery) { this.searchQuery = searchQuery; }
    }

    /**
     * Sport list reply with getError, holding SportDTO entries.
     */
    public abstract static class BaseGetSportsResponseDTO implements Parcelable, Validable {
        private List<SportDTO> result;
        private ErrorDTO error;

        public BaseGetSportsResponseDTO() {
        }

        /**
         * result then error.
         */
        @SuppressWarnings("unchecked")
        public BaseGetSportsResponseDTO(Parcel in) {
            result = (List<SportDTO>) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<SportDTO> getResult() { return result; }
        public ErrorDTO getError() { return error; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * Each element goes through SportDTO.create, so its level and typeSport are stored even
         * though the sport base offers no getters for them.
         */
        public static GetSportsResponseDTO create(JSONObject json) throws JSONException {
            GetSportsResponseDTO dto = new GetSportsResponseDTO();
            BaseGetSportsResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<SportDTO> list = new ArrayList<SportDTO>();
                for (int i = 0; i < array.length(); i++) list.add(SportDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Club or group details, used both as a reply value and inside activities and facility lists.
     * It is read-only, but unlike most reply types it also has serialize. The keys serialize
     * writes for this class's own fields are exactly the keys create reads.
     */
    public abstract static class BaseGroupDTO implements Parcelable {
        private Integer id;
        private Integer type;
        private Integer subType;
        private String clubGroupName;
        private String description;
        private String address;
        private String phone;
        private String email;
        private Double locationLat;
        private Double locationLong;
        private Integer countMembers;
        private Integer countActivitiesAvailable;
        private Integer playerJoinStatus;
        private List<SportDTO> sports;
        /**
         * Plain strings rather than DTOs; serialize and create copy them one for one.
         */
        private List<String> extraSports;
        private List<FacilityServiceDTO> servicesAndFacilities;
        private List<FacilityOpenHoursDTO> openingHours;

        public BaseGroupDTO() {
        }

        /**
         * Reads the 17 values in declaration order. Four lists come last, and only extraSports
         * holds plain Strings.
         */
        @SuppressWarnings("unchecked")
        public BaseGroupDTO(Parcel in) {
            id = (Integer) in.readValue(LOADER);
            type = (Integer) in.readValue(LOADER);
            subType = (Integer) in.readValue(LOADER);
            clubGroupName = (String) in.readValue(LOADER);
            description = (String) in.readValue(LOADER);
            address = (String) in.readValue(LOADER);
            phone = (String) in.readValue(LOADER);
            email = (String) in.readValue(LOADER);
            locationLat = (Double) in.readValue(LOADER);
            locationLong = (Double) in.readValue(LOADER);
            countMembers = (Integer) in.readValue(LOADER);
            countActivitiesAvailable = (Integer) in.readValue(LOADER);
            playerJoinStatus = (Integer) in.readValue(LOADER);
            sports = (List<SportDTO>) in.readValue(LOADER);
            extraSports = (List<String>) in.readValue(LOADER);
            servicesAndFacilities = (List<FacilityServiceDTO>) in.readValue(LOADER);
            openingHours = (List<FacilityOpenHoursDTO>) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(id);
            out.writeValue(type);
            out.writeValue(subType);
            out.writeValue(clubGroupName);
            out.writeValue(description);
            out.writeValue(address);
            out.writeValue(phone);
            out.writeValue(email);
            out.writeValue(locationLat);
            out.writeValue(locationLong);
            out.writeValue(countMembers);
            out.writeValue(countActivitiesAvailable);
            out.writeValue(playerJoinStatus);
            // Four lists are written one after another. A null in any of them is kept as null
            // rather than turned into an empty list.
            out.writeValue(sports);
            out.writeValue(extraSports);
            out.writeValue(servicesAndFacilities);
            out.writeValue(openingHours);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getId() { return id; }
        public Integer getType() { return type; }
        public Integer getSubType() { return subType; }
        public String getClubGroupName() { return clubGroupName; }
        public String getDescription() { return description; }
        public String getAddress() { return address; }
        public String getPhone() { return phone; }
        public String getEmail() { return email; }
        public Double getLocationLat() { return locationLat; }
        public Double getLocationLong() { return locationLong; }
        public Integer getCountMembers() { return countMembers; }
        public Integer getCountActivitiesAvailable() { return countActivitiesAvailable; }
        public Integer getPlayerJoinStatus() { return playerJoinStatus; }
        public List<SportDTO> getSports() { return sports; }
        public List<String> getExtraSports() { return extraSports; }
        public List<FacilityServiceDTO> getServicesAndFacilities() { return servicesAndFacilities; }
        public List<FacilityOpenHoursDTO> getOpeningHours() { return openingHours; }

        /**
         * Builds one JSON object with nested arrays. A null list leaves its key out, and a null
         * element in sports, servicesAndFacilities or openingHours makes item.serialize() throw
         * NullPointerException.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (id != null) json.put("id", id);
            if (type != null) json.put("type", type);
            if (subType != null) json.put("subType", subType);
            if (clubGroupName != null) json.put("clubGroupName", clubGroupName);
            if (description != null) json.put("description", description);
            if (address != null) json.put("address", address);
            if (phone != null) json.put("phone", phone);
            if (email != null) json.put("email", email);
            // Non-finite coordinates such as Double.NaN would make put throw JSONException; null
            // coordinates are simply left out.
            if (locationLat != null) json.put("locationLat", locationLat);
            if (locationLong != null) json.put("locationLong", locationLong);
            if (countMembers != null) json.put("countMembers", countMembers);
            if (countActivitiesAvailable != null) json.put("countActivitiesAvailable", countActivitiesAvailable);
            if (playerJoinStatus != null) json.put("playerJoinStatus", playerJoinStatus);
            if (sports != null) {
                JSONArray array = new JSONArray();
                for (SportDTO item : sports) array.put(item.serialize());
                json.put("sports", array);
            }
            if (extraSports != null) {
                JSONArray array = new JSONArray();
                // Strings go into the array as they are, with no nested object.
                for (String item : extraSports) array.put(item);
                json.put("extraSports", array);
            }
            if (servicesAndFacilities != null) {
                JSONArray array = new JSONArray();
                for (FacilityServiceDTO item : servicesAndFacilities) array.put(item.serialize());
                json.put("servicesAndFacilities", array);
            }
            if (openingHours != null) {
                JSONArray array = new JSONArray();
                for (FacilityOpenHoursDTO item : openingHours) array.put(item.serialize());
                json.put("openingHours", array);
            }
            return json;
        }

        /**
         * {"id":3,"type":1,"extraSports":["a","b"]} gives id 3, type 1 and a two-item string list.
         * The other three lists stay null.
         */
        public static GroupDTO create(JSONObject json) throws JSONException {
            GroupDTO dto = new GroupDTO();
            BaseGroupDTO base = dto;
            if (json.has("id") && !json.isNull("id")) base.id = json.getInt("id");
            if (json.has("type") && !json.isNull("type")) base.type = json.getInt("type");
            if (json.has("subType") && !json.isNull("subType")) base.subType = json.getInt("subType");
            if (json.has("clubGroupName") && !json.isNull("clubGroupName")) base.clubGroupName = json.getString("clubGroupName");
            if (json.has("description") && !json.isNull("description")) base.description = json.getString("description");
            if (json.has("address") && !json.isNull("address")) base.address = json.getString("address");
            if (json.has("phone") && !json.isNull("phone")) base.phone = json.getString("phone");
            if (json.has("email") && !json.isNull("email")) base.email = json.getString("email");
            if (json.has("locationLat") && !json.isNull("locationLat")) base.locationLat = json.getDouble("locationLat");
            if (json.has("locationLong") && !json.isNull("locationLong")) base.locationLong = json.getDouble("locationLong");
            if (json.has("countMembers") && !json.isNull("countMembers")) base.countMembers = json.getInt("countMembers");
            if (json.has("countActivitiesAvailable") && !json.isNull("countActivitiesAvailable")) base.countActivitiesAvailable = json.getInt("countActivitiesAvailable");
            if (json.has("playerJoinStatus") && !json.isNull("playerJoinStatus")) base.playerJoinStatus = json.getInt("playerJoinStatus");
            if (json.has("sports") && !json.isNull("sports")) {
                JSONArray array = json.getJSONArray("sports");
                List<SportDTO> list = new ArrayList<SportDTO>();
                for (int i = 0; i < array.length(); i++) list.add(SportDTO.create(array.getJSONObject(i)));
                base.sports = list;
            }
            if (json.has("extraSports") && !json.isNull("extraSports")) {
                JSONArray array = json.getJSONArray("extraSports");
                List<String> list = new ArrayList<String>();
                // getString also turns a numeric element into its text, so [1] gives the list
                // ["1"].
                for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
                base.extraSports = list;
            }
            if (json.has("servicesAndFacilities") && !json.isNull("servicesAndFacilities")) {
                JSONArray array = json.getJSONArray("servicesAndFacilities");
                List<FacilityServiceDTO> list = new ArrayList<FacilityServiceDTO>();
                for (int i = 0; i < array.length(); i++) list.add(FacilityServiceDTO.create(array.getJSONObject(i)));
                base.servicesAndFacilities = list;
            }
            if (json.has("openingHours") && !json.isNull("openingHours")) {
                JSONArray array = json.getJSONArray("openingHours");
                List<FacilityOpenHoursDTO> list = new ArrayList<FacilityOpenHoursDTO>();
                for (int i = 0; i < array.length(); i++) list.add(FacilityOpenHoursDTO.create(array.getJSONObject(i)));
                base.openingHours = list;
            }
            return dto;
        }
    }

    /**
     * Minimal request naming one activity and the session, with setters and serialize only.
     */
    public abstract static class BaseIdActivityRequestDTO implements Parcelable {
        private String idSession;
        private Integer idActivity;

        public BaseIdActivityRequestDTO() {
        }

        public BaseIdActivityRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idActivity = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idActivity);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setIdActivity(Integer idActivity) { this.idActivity = idActivity; }

        /**
         * idActivity 2 alone gives {"idActivity":2}.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (idActivity != null) json.put("idActivity", idActivity);
            return json;
        }
    }

    /**
     * Join request for a club or group, with type and secureCode passed through unchanged. It has
     * setters and serialize, and no getters.
     */
    public abstract static class BaseJoinGroupRequestDTO implements Parcelable {
        private String idSession;
        private Integer idClubGroup;
        private Integer type;
        private String secureCode;

        public BaseJoinGroupRequestDTO() {
        }

        /**
         * idSession, idClubGroup, type, secureCode.
         */
        public BaseJoinGroupRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idClubGroup = (Integer) in.readValue(LOADER);
            type = (Integer) in.readValue(LOADER);
            secureCode = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idClubGroup);
            out.writeValue(type);
            out.writeValue(secureCode);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setIdClubGroup(Integer idClubGroup) { this.idClubGroup = idClubGroup; }
        public void setType(Integer type) { this.type = type; }
        public void setSecureCode(String secureCode) { this.secureCode = secureCode; }

        /**
         * A null secureCode is left out of the JSON rather than sent as null.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (idClubGroup != null) json.put("idClubGroup", idClubGroup);
            if (type != null) json.put("type", type);
            if (secureCode != null) json.put("secureCode", secureCode);
            return json;
        }
    }

    /**
     * Request for all sports of a player. It offers accessors and a parcel form only.
     */
    public abstract static class BaseListAllSportsPlayerRequestDTO implements Parcelable {
        private String idSession;
        private Integer idPlayer;

        public BaseListAllSportsPlayerRequestDTO() {
        }

        /**
         * idSession then idPlayer.
         */
        public BaseListAllSportsPlayerRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idPlayer = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idPlayer);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdPlayer() { return idPlayer; }
        public void setIdPlayer(Integer idPlayer) { this.idPlayer = idPlayer; }
    }

    /**
     * Reply listing OldSportDTO entries, with the older error type.
     */
    public abstract static class BaseListAllSportsPlayerResponseDTO implements Parcelable, Validable {
        private List<OldSportDTO> result;
        private ErrorOldDTO error;

        public BaseListAllSportsPlayerResponseDTO() {
        }

        /**
         * result then error; the cast to ErrorOldDTO would fail if an ErrorDTO had been written.
         */
        @SuppressWarnings("unchecked")
        public BaseListAllSportsPlayerResponseDTO(Parcel in) {
            result = (List<OldSportDTO>) in.readValue(LOADER);
            error = (ErrorOldDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<OldSportDTO> getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * Each OldSportDTO reads idSport, sportName, hasLevel and level; a missing hasLevel stays
         * null.
         */
        public static ListAllSportsPlayerResponseDTO create(JSONObject json) throws JSONException {
            ListAllSportsPlayerResponseDTO dto = new ListAllSportsPlayerResponseDTO();
            BaseListAllSportsPlayerResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<OldSportDTO> list = new ArrayList<OldSportDTO>();
                for (int i = 0; i < array.length(); i++) list.add(OldSportDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorOldDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Request for the groups offered during activity creation, by sport and club. It offers
     * accessors and a parcel form only.
     */
    public abstract static class BaseListGroupsCreateActivityRequestDTO implements Parcelable {
        private String idSession;
        private Integer idSport;
        private Integer idClub;

        public BaseListGroupsCreateActivityRequestDTO() {
        }

        /**
         * idSession, idSport, idClub.
         */
        public BaseListGroupsCreateActivityRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idSport = (Integer) in.readValue(LOADER);
            idClub = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idSport);
            out.writeValue(idClub);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdSport() { return idSport; }
        public void setIdSport(Integer idSport) { this.idSport = idSport; }
        public Integer getIdClub() { return idClub; }
        public void setIdClub(Integer idClub) { this.idClub = idClub; }
    }

    /**
     * Reply whose entries are ActivityPrivacyDTO values, with the newer error type.
     */
    public abstract static class BaseListGroupsCreateActivityResponseDTO implements Parcelable, Validable {
        private List<ActivityPrivacyDTO> result;
        private ErrorDTO error;

        public BaseListGroupsCreateActivityResponseDTO() {
        }

        /**
         * result then error.
         */
        @SuppressWarnings("unchecked")
        public BaseListGroupsCreateActivityResponseDTO(Parcel in) {
            result = (List<ActivityPrivacyDTO>) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<ActivityPrivacyDTO> getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * Entries keep the server's order, which is the order a chooser built from getResult()
         * will show.
         */
        public static ListGroupsCreateActivityResponseDTO create(JSONObject json) throws JSONException {
            ListGroupsCreateActivityResponseDTO dto = new ListGroupsCreateActivityResponseDTO();
            BaseListGroupsCreateActivityResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<ActivityPrivacyDTO> list = new ArrayList<ActivityPrivacyDTO>();
                for (int i = 0; i < array.length(); i++) list.add(ActivityPrivacyDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Request carrying a list of email strings. setEmails stores the caller's list itself, and
     * serialize writes it as a JSON array of strings.
     */
    public abstract static class BaseListPlayerEmailsRequestDTO implements Parcelable {
        private String idSession;
        private List<String> emails;

        public BaseListPlayerEmailsRequestDTO() {
        }

        /**
         * idSession then emails; the list comes back as an ArrayList of Strings.
         */
        @SuppressWarnings("unchecked")
        public BaseListPlayerEmailsRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            emails = (List<String>) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(emails);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setEmails(List<String> emails) { this.emails = emails; }

        /**
         * With session "s" and emails ["a","b"] the result is
         * {"idSession":"s","emails":["a","b"]}. A null list leaves out the key, and an empty list
         * sends [].
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (emails != null) {
                JSONArray array = new JSONArray();
                for (String item : emails) array.put(item);
                json.put("emails", array);
            }
            return json;
        }
    }

    /**
     * Reply listing PlayerOldDTO entries for the submitted emails, with the older error type.
     */
    public abstract static class BaseListPlayerEmailsResponseDTO implements Parcelable, Validable {
        private List<PlayerOldDTO> result;
        private ErrorOldDTO error;

        public BaseListPlayerEmailsResponseDTO() {
        }

        /**
         * result then error.
         */
        @SuppressWarnings("unchecked")
        public BaseListPlayerEmailsResponseDTO(Parcel in) {
            result = (List<PlayerOldDTO>) in.readValue(LOADER);
            error = (ErrorOldDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<PlayerOldDTO> getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * Every PlayerOldDTO field is optional; entries lacking "idPlayer" still appear, with a
         * null id.
         */
        public static ListPlayerEmailsResponseDTO create(JSONObject json) throws JSONException {
            ListPlayerEmailsResponseDTO dto = new ListPlayerEmailsResponseDTO();
            BaseListPlayerEmailsResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<PlayerOldDTO> list = new ArrayList<PlayerOldDTO>();
                for (int i = 0; i < array.length(); i++) list.add(PlayerOldDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorOldDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Friend request list request: session and ts only. It offers accessors and a parcel form
     * only.
     */
    public abstract static class BaseListPlayerFriendRequestsRequestDTO implements Parcelable {
        private String idSession;
        private Long ts;

        public BaseListPlayerFriendRequestsRequestDTO() {
        }

        /**
         * idSession then ts.
         */
        public BaseListPlayerFriendRequestsRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            ts = (Long) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(ts);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Long getTs() { return ts; }
        public void setTs(Long ts) { this.ts = ts; }
    }

    /**
     * Friend request list reply: PlayerOldDTO entries with the older error type.
     */
    public abstract static class BaseListPlayerFriendRequestsResponseDTO implements Parcelable, Validable {
        private List<PlayerOldDTO> result;
        private ErrorOldDTO error;

        public BaseListPlayerFriendRequestsResponseDTO() {
        }

        /**
         * result then error.
         */
        @SuppressWarnings("unchecked")
        public BaseListPlayerFriendRequestsResponseDTO(Parcel in) {
            result = (List<PlayerOldDTO>) in.readValue(LOADER);
            error = (ErrorOldDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<PlayerOldDTO> getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * Parsed like the other PlayerOldDTO lists; an absent "result" gives null, not an empty
         * list.
         */
        public static ListPlayerFriendRequestsResponseDTO create(JSONObject json) throws JSONException {
            ListPlayerFriendRequestsResponseDTO dto = new ListPlayerFriendRequestsResponseDTO();
            BaseListPlayerFriendRequestsResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<PlayerOldDTO> list = new ArrayList<PlayerOldDTO>();
                for (int i = 0; i < array.length(); i++) list.add(PlayerOldDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorOldDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Friend list request for idPlayer, with rowFrom and rowTo paging and ts. It offers accessors
     * and a parcel form only.
     */
    public abstract static class BaseListPlayerFriendsRequestDTO implements Parcelable {
        private String idSession;
        private Integer idPlayer;
        private Integer rowFrom;
        private Integer rowTo;
        private Long ts;

        public BaseListPlayerFriendsRequestDTO() {
        }

        /**
         * Five values in declaration order; ts is the only Long.
         */
        public BaseListPlayerFriendsRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idPlayer = (Integer) in.readValue(LOADER);
            rowFrom = (Integer) in.readValue(LOADER);
            rowTo = (Integer) in.readValue(LOADER);
            ts = (Long) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idPlayer);
            out.writeValue(rowFrom);
            out.writeValue(rowTo);
            out.writeValue(ts);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdPlayer() { return idPlayer; }
        public void setIdPlayer(Integer idPlayer) { this.idPlayer = idPlayer; }
        public Integer getRowFrom() { return rowFrom; }
        public void setRowFrom(Integer rowFrom) { this.rowFrom = rowFrom; }
        public Integer getRowTo() { return rowTo; }
        public void setRowTo(Integer rowTo) { this.rowTo = rowTo; }
        public Long getTs() { return ts; }
        public void setTs(Long ts) { this.ts = ts; }
    }

    /**
     * Friend list reply: PlayerOldDTO entries with the older error type.
     */
    public abstract static class BaseListPlayerFriendsResponseDTO implements Parcelable, Validable {
        private List<PlayerOldDTO> result;
        private ErrorOldDTO error;

        public BaseListPlayerFriendsResponseDTO() {
        }

        /**
         * result then error.
         */
        @SuppressWarnings("unchecked")
        public BaseListPlayerFriendsResponseDTO(Parcel in) {
            result = (List<PlayerOldDTO>) in.readValue(LOADER);
            error = (ErrorOldDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<PlayerOldDTO> getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * isFriend and isPFR come through as Booleans or null for each entry.
         */
        public static ListPlayerFriendsResponseDTO create(JSONObject json) throws JSONException {
            ListPlayerFriendsResponseDTO dto = new ListPlayerFriendsResponseDTO();
            BaseListPlayerFriendsResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<PlayerOldDTO> list = new ArrayList<PlayerOldDTO>();
                for (int i = 0; i < array.length(); i++) list.add(PlayerOldDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorOldDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Request for players that can be added to an activity, filtered by the Integer playerTypes,
     * which is stored as given. It offers accessors and a parcel form only.
     */
    public abstract static class BaseListPlayersToActivityRequestDTO implements Parcelable {
        private String idSession;
        private Integer idActivity;
        private Integer playerTypes;

        public BaseListPlayersToActivityRequestDTO() {
        }

        /**
         * idSession, idActivity, playerTypes.
         */
        public BaseListPlayersToActivityRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idActivity = (Integer) in.readValue(LOADER);
            playerTypes = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idActivity);
            out.writeValue(playerTypes);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdActivity() { return idActivity; }
        public void setIdActivity(Integer idActivity) { this.idActivity = idActivity; }
        public Integer getPlayerTypes() { return playerTypes; }
        public void setPlayerTypes(Integer playerTypes) { this.playerTypes = playerTypes; }
    }

    /**
     * Reply listing PlayerActivityDTO entries, each with its own selected flag, using the newer
     * error type.
     */
    public abstract static class BaseListPlayersToActivityResponseDTO implements Parcelable, Validable {
        private List<PlayerActivityDTO> result;
        private ErrorDTO error;

        public BaseListPlayersToActivityResponseDTO() {
        }

        /**
         * result then error.
         */
        @SuppressWarnings("unchecked")
        public BaseListPlayersToActivityResponseDTO(Parcel in) {
            result = (List<PlayerActivityDTO>) in.readValue(LOADER);
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<PlayerActivityDTO> getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * Each entry keeps the server's "selected" value until setSelected changes it.
         */
        public static ListPlayersToActivityResponseDTO create(JSONObject json) throws JSONException {
            ListPlayersToActivityResponseDTO dto = new ListPlayersToActivityResponseDTO();
            BaseListPlayersToActivityResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<PlayerActivityDTO> list = new ArrayList<PlayerActivityDTO>();
                for (int i = 0; i < array.length(); i++) list.add(PlayerActivityDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Sport list request by country, keyed by apiKey, culture and countryCode rather than a
     * session. It offers accessors and a parcel form only.
     */
    public abstract static class BaseListSportsByCountryRequestDTO implements Parcelable {
        private String apiKey;
        private String culture;
        private String countryCode;

        public BaseListSportsByCountryRequestDTO() {
        }

        /**
         * apiKey, culture, countryCode.
         */
        public BaseListSportsByCountryRequestDTO(Parcel in) {
            apiKey = (String) in.readValue(LOADER);
            culture = (String) in.readValue(LOADER);
            countryCode = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(apiKey);
            out.writeValue(culture);
            out.writeValue(countryCode);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getApiKey() { return apiKey; }
        public void setApiKey(String apiKey) { this.apiKey = apiKey; }
        public String getCulture() { return culture; }
        public void setCulture(String culture) { this.culture = culture; }
        public String getCountryCode() { return countryCode; }
        public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    }

    /**
     * Country sport list reply: OldSportDTO entries with the older error type.
     */
    public abstract static class BaseListSportsByCountryResponseDTO implements Parcelable, Validable {
        private List<OldSportDTO> result;
        private ErrorOldDTO error;

        public BaseListSportsByCountryResponseDTO() {
        }

        /**
         * result then error.
         */
        @SuppressWarnings("unchecked")
        public BaseListSportsByCountryResponseDTO(Parcel in) {
            result = (List<OldSportDTO>) in.readValue(LOADER);
            error = (ErrorOldDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<OldSportDTO> getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * Same element parser as the player sport list, so both replies yield OldSportDTO objects
         * of the same shape.
         */
        public static ListSportsByCountryResponseDTO create(JSONObject json) throws JSONException {
            ListSportsByCountryResponseDTO dto = new ListSportsByCountryResponseDTO();
            BaseListSportsByCountryResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<OldSportDTO> list = new ArrayList<OldSportDTO>();
                for (int i = 0; i < array.length(); i++) list.add(OldSportDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorOldDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Location found by a city search. idCity is a String here, while
     * BaseRegisterRequestDTO.idCity is an Integer, so a caller passing one to the other has to
     * convert it.
     */
    public abstract static class BaseLocationDTO implements Parcelable {
        private String idCity;
        private String city;
        private String region;
        private String country;
        private String countryCode;

        public BaseLocationDTO() {
        }

        /**
         * Five Strings in declaration order.
         */
        public BaseLocationDTO(Parcel in) {
            idCity = (String) in.readValue(LOADER);
            city = (String) in.readValue(LOADER);
            region = (String) in.readValue(LOADER);
            country = (String) in.readValue(LOADER);
            countryCode = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idCity);
            out.writeValue(city);
            out.writeValue(region);
            out.writeValue(country);
            out.writeValue(countryCode);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdCity() { return idCity; }
        public String getCity() { return city; }
        public String getRegion() { return region; }
        public String getCountry() { return country; }
        public String getCountryCode() { return countryCode; }

        /**
         * getString turns a numeric "idCity" such as 28079 into the text "28079", so the field is
         * set even when the server sends a number.
         */
        public static LocationDTO create(JSONObject json) throws JSONException {
            LocationDTO dto = new LocationDTO();
            BaseLocationDTO base = dto;
            if (json.has("idCity") && !json.isNull("idCity")) base.idCity = json.getString("idCity");
            if (json.has("city") && !json.isNull("city")) base.city = json.getString("city");
            if (json.has("region") && !json.isNull("region")) base.region = json.getString("region");
            if (json.has("country") && !json.isNull("country")) base.country = json.getString("country");
            if (json.has("countryCode") && !json.isNull("countryCode")) base.countryCode = json.getString("countryCode");
            return dto;
        }
    }

    /**
     * City search request: apiKey, culture, searchText and resultNumber. It offers accessors and a
     * parcel form only.
     */
    public abstract static class BaseLocationSearchRequestDTO implements Parcelable {
        private String apiKey;
        private String culture;
        private String searchText;
        private Integer resultNumber;

        public BaseLocationSearchRequestDTO() {
        }

        /**
         * Four values, the last an Integer.
         */
        public BaseLocationSearchRequestDTO(Parcel in) {
            apiKey = (String) in.readValue(LOADER);
            culture = (String) in.readValue(LOADER);
            searchText = (String) in.readValue(LOADER);
            resultNumber = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(apiKey);
            out.writeValue(culture);
            out.writeValue(searchText);
            out.writeValue(resultNumber);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getApiKey() { return apiKey; }
        public void setApiKey(String apiKey) { this.apiKey = apiKey; }
        public String getCulture() { return culture; }
        public void setCulture(String culture) { this.culture = culture; }
        public String getSearchText() { return searchText; }
        public void setSearchText(String searchText) { this.searchText = searchText; }
        public Integer getResultNumber() { return resultNumber; }
        public void setResultNumber(Integer resultNumber) { this.resultNumber = resultNumber; }
    }

    /**
     * City search reply: LocationDTO entries with the older error type.
     */
    public abstract static class BaseLocationSearchResponseDTO implements Parcelable, Validable {
        private List<LocationDTO> result;
        private ErrorOldDTO error;

        public BaseLocationSearchResponseDTO() {
        }

        /**
         * result then error.
         */
        @SuppressWarnings("unchecked")
        public BaseLocationSearchResponseDTO(Parcel in) {
            result = (List<LocationDTO>) in.readValue(LOADER);
            error = (ErrorOldDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<LocationDTO> getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * {"result":[{"city":"c","countryCode":"cc"}]} gives one location whose idCity, region and
         * country are null.
         */
        public static LocationSearchResponseDTO create(JSONObject json) throws JSONException {
            LocationSearchResponseDTO dto = new LocationSearchResponseDTO();
            BaseLocationSearchResponseDTO base = dto;
            if (json.has("result") && !json.isNull("result")) {
                JSONArray array = json.getJSONArray("result");
                List<LocationDTO> list = new ArrayList<LocationDTO>();
                for (int i = 0; i < array.length(); i++) list.add(LocationDTO.create(array.getJSONObject(i)));
                base.result = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorOldDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Login request with email and password, or fbIdent, plus version, apiKey and culture. It has
     * setters and serialize only.
     */
    public abstract static class BaseLoginRequestDTO implements Parcelable {
        private String email;
        private String password;
        private String fbIdent;
        private String version;
        private String apiKey;
        private String culture;

        public BaseLoginRequestDTO() {
        }

        /**
         * Six Strings in declaration order.
         */
        public BaseLoginRequestDTO(Parcel in) {
            email = (String) in.readValue(LOADER);
            password = (String) in.readValue(LOADER);
            fbIdent = (String) in.readValue(LOADER);
            version = (String) in.readValue(LOADER);
            apiKey = (String) in.readValue(LOADER);
            culture = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(email);
            out.writeValue(password);
            out.writeValue(fbIdent);
            out.writeValue(version);
            out.writeValue(apiKey);
            out.writeValue(culture);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setEmail(String email) { this.email = email; }
        public void setPassword(String password) { this.password = password; }
        public void setFbIdent(String fbIdent) { this.fbIdent = fbIdent; }
        public void setVersion(String version) { this.version = version; }
        public void setApiKey(String apiKey) { this.apiKey = apiKey; }
        public void setCulture(String culture) { this.culture = culture; }

        /**
         * Each credential is optional here: only the values that were set are sent. A login with
         * fbIdent alone produces no "email" or "password" keys.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (email != null) json.put("email", email);
            if (password != null) json.put("password", password);
            if (fbIdent != null) json.put("fbIdent", fbIdent);
            if (version != null) json.put("version", version);
            if (apiKey != null) json.put("apiKey", apiKey);
            if (culture != null) json.put("culture", culture);
            return json;
        }
    }

    /**
     * A message, readable and writable field by field, since every field has a getter and a
     * setter. The nested PlayerDTO and the separate idPlayer are independent, and nothing keeps
     * them in step.
     */
    public abstract static class BaseMessageDTO implements Parcelable {
        private Integer id;
        private Integer idPlayer;
        private PlayerDTO player;
        private String messageText;
        private Integer messageType;
        private Integer messageInfoType;
        private Integer sendDirection;
        private Boolean isRead;
        private String timeAgo;

        public BaseMessageDTO() {
        }

        /**
         * Nine values in declaration order; the nested player is in slot three.
         */
        public BaseMessageDTO(Parcel in) {
            id = (Integer) in.readValue(LOADER);
            idPlayer = (Integer) in.readValue(LOADER);
            player = (PlayerDTO) in.readValue(LOADER);
            messageText = (String) in.readValue(LOADER);
            messageType = (Integer) in.readValue(LOADER);
            messageInfoType = (Integer) in.readValue(LOADER);
            sendDirection = (Integer) in.readValue(LOADER);
            isRead = (Boolean) in.readValue(LOADER);
            timeAgo = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(id);
            out.writeValue(idPlayer);
            // A null player writes just a null tag; a non-null one writes the PlayerDTO class name
            // and its fields.
            out.writeValue(player);
            out.writeValue(messageText);
            out.writeValue(messageType);
            out.writeValue(messageInfoType);
            out.writeValue(sendDirection);
            out.writeValue(isRead);
            out.writeValue(timeAgo);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getId() { return id; }
        public void setId(Integer id) { this.id = id; }
        public Integer getIdPlayer() { return idPlayer; }
        public void setIdPlayer(Integer idPlayer) { this.idPlayer = idPlayer; }
        public PlayerDTO getPlayer() { return player; }
        public void setPlayer(PlayerDTO player) { this.player = player; }
        public String getMessageText() { return messageText; }
        public void setMessageText(String messageText) { this.messageText = messageText; }
        public Integer getMessageType() { return messageType; }
        public void setMessageType(Integer messageType) { this.messageType = messageType; }
        public Integer getMessageInfoType() { return messageInfoType; }
        public void setMessageInfoType(Integer messageInfoType) { this.messageInfoType = messageInfoType; }
        public Integer getSendDirection() { return sendDirection; }
        public void setSendDirection(Integer sendDirection) { this.sendDirection = sendDirection; }
        public Boolean getIsRead() { return isRead; }
        public void setIsRead(Boolean isRead) { this.isRead = isRead; }
        public String getTimeAgo() { return timeAgo; }
        public void setTimeAgo(String timeAgo) { this.timeAgo = timeAgo; }

        /**
         * {"id":1,"messageText":"hi","isRead":false} gives id 1, text "hi" and isRead false, with
         * player null. "player":null is also left null.
         */
        public static MessageDTO create(JSONObject json) throws JSONException {
            MessageDTO dto = new MessageDTO();
            BaseMessageDTO base = dto;
            if (json.has("id") && !json.isNull("id")) base.id = json.getInt("id");
            if (json.has("idPlayer") && !json.isNull("idPlayer")) base.idPlayer = json.getInt("idPlayer");
            if (json.has("player") && !json.isNull("player")) base.player = PlayerDTO.create(json.getJSONObject("player"));
            if (json.has("messageText") && !json.isNull("messageText")) base.messageText = json.getString("messageText");
            if (json.has("messageType") && !json.isNull("messageType")) base.messageType = json.getInt("messageType");
            if (json.has("messageInfoType") && !json.isNull("messageInfoType")) base.messageInfoType = json.getInt("messageInfoType");
            if (json.has("sendDirection") && !json.isNull("sendDirection")) base.sendDirection = json.getInt("sendDirection");
            if (json.has("isRead") && !json.isNull("isRead")) base.isRead = json.getBoolean("isRead");
            if (json.has("timeAgo") && !json.isNull("timeAgo")) base.timeAgo = json.getString("timeAgo");
            return dto;
        }
    }

    /**
     * Notification with 14 fields, all settable, including a nested NotificationTypeDTO. timeStamp
     * is a Long, while the three date values are kept as strings.
     */
    public abstract static class BaseNotificationDTO implements Parcelable {
        private Integer id;
        private Integer idPlayer;
        private NotificationTypeDTO type;
        private String sourceValue;
        private String targetValue;
        private String title;
        private String body;
        private String icon;
        private Long timeStamp;
        private String dateCreated;
        private String dateRead;
        private String dateAction;
        private Integer actionTaken;
        private String actionTakenBy;

        public BaseNotificationDTO() {
        }

        /**
         * Reads the 14 values in declaration order. The Long timeStamp sits in slot nine, and a
         * Long must have been written there.
         */
        public BaseNotificationDTO(Parcel in) {
            id = (Integer) in.readValue(LOADER);
            idPlayer = (Integer) in.readValue(LOADER);
            type = (NotificationTypeDTO) in.readValue(LOADER);
            sourceValue = (String) in.readValue(LOADER);
            targetValue = (String) in.readValue(LOADER);
            title = (String) in.readValue(LOADER);
            body = (String) in.readValue(LOADER);
            icon = (String) in.readValue(LOADER);
            timeStamp = (Long) in.readValue(LOADER);
            dateCreated = (String) in.readValue(LOADER);
            dateRead = (String) in.readValue(LOADER);
            dateAction = (String) in.readValue(LOADER);
            actionTaken = (Integer) in.readValue(LOADER);
            actionTakenBy = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(id);
            out.writeValue(idPlayer);
            out.writeValue(type);
            out.writeValue(sourceValue);
            out.writeValue(targetValue);
            out.writeValue(title);
            out.writeValue(body);
            out.writeValue(icon);
            out.writeValue(timeStamp);
            out.writeValue(dateCreated);
            out.writeValue(dateRead);
            out.writeValue(dateAction);
            out.writeValue(actionTaken);
            out.writeValue(actionTakenBy);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getId() { return id; }
        public void setId(Integer id) { this.id = id; }
        public Integer getIdPlayer() { return idPlayer; }
        public void setIdPlayer(Integer idPlayer) { this.idPlayer = idPlayer; }
        public NotificationTypeDTO getType() { return type; }
        public void setType(NotificationTypeDTO type) { this.type = type; }
        public String getSourceValue() { return sourceValue; }
        public void setSourceValue(String sourceValue) { this.sourceValue = sourceValue; }
        public String getTargetValue() { return targetValue; }
        public void setTargetValue(String targetValue) { this.targetValue = targetValue; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getBody() { return body; }
        public void setBody(String body) { this.body = body; }
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public Long getTimeStamp() { return timeStamp; }
        public void setTimeStamp(Long timeStamp) { this.timeStamp = timeStamp; }
        public String getDateCreated() { return dateCreated; }
        public void setDateCreated(String dateCreated) { this.dateCreated = dateCreated; }
        public String getDateRead() { return dateRead; }
        public void setDateRead(String dateRead) { this.dateRead = dateRead; }
        public String getDateAction() { return dateAction; }
        public void setDateAction(String dateAction) { this.dateAction = dateAction; }
        public Integer getActionTaken() { return actionTaken; }
        public void setActionTaken(Integer actionTaken) { this.actionTaken = actionTaken; }
        public String getActionTakenBy() { return actionTakenBy; }
        public void setActionTakenBy(String actionTakenBy) { this.actionTakenBy = actionTakenBy; }

        /**
         * "timeStamp" goes through getLong, which keeps values above the int range, for example
         * 1700000000000.
         */
        public static NotificationDTO create(JSONObject json) throws JSONException {
            NotificationDTO dto = new NotificationDTO();
            BaseNotificationDTO base = dto;
            if (json.has("id") && !json.isNull("id")) base.id = json.getInt("id");
            if (json.has("idPlayer") && !json.isNull("idPlayer")) base.idPlayer = json.getInt("idPlayer");
            // The nested type is parsed by NotificationTypeDTO.create. A "type" given as a plain
            // number instead of an object throws.
            if (json.has("type") && !json.isNull("type")) base.type = NotificationTypeDTO.create(json.getJSONObject("type"));
            if (json.has("sourceValue") && !json.isNull("sourceValue")) base.sourceValue = json.getString("sourceValue");
            if (json.has("targetValue") && !json.isNull("targetValue")) base.targetValue = json.getString("targetValue");
            if (json.has("title") && !json.isNull("title")) base.title = json.getString("title");
            if (json.has("body") && !json.isNull("body")) base.body = json.getString("body");
            if (json.has("icon") && !json.isNull("icon")) base.icon = json.getString("icon");
            if (json.has("timeStamp") && !json.isNull("timeStamp")) base.timeStamp = json.getLong("timeStamp");
            if (json.has("dateCreated") && !json.isNull("dateCreated")) base.dateCreated = json.getString("dateCreated");
            if (json.has("dateRead") && !json.isNull("dateRead")) base.dateRead = json.getString("dateRead");
            if (json.has("dateAction") && !json.isNull("dateAction")) base.dateAction = json.getString("dateAction");
            if (json.has("actionTaken") && !json.isNull("actionTaken")) base.actionTaken = json.getInt("actionTaken");
            if (json.has("actionTakenBy") && !json.isNull("actionTakenBy")) base.actionTakenBy = json.getString("actionTakenBy");
            return dto;
        }
    }

    /**
     * Type descriptor of a notification, made of five Integers, all settable. The numbers are kept
     * exactly as the server sent them.
     */
    public abstract static class BaseNotificationTypeDTO implements Parcelable {
        private Integer id;
        private Integer mainType;
        private Integer sourceEntity;
        private Integer targetEntity;
        private Integer possibleActions;

        public BaseNotificationTypeDTO() {
        }

        /**
         * Five Integers in declaration order.
         */
        public BaseNotificationTypeDTO(Parcel in) {
            id = (Integer) in.readValue(LOADER);
            mainType = (Integer) in.readValue(LOADER);
            sourceEntity = (Integer) in.readValue(LOADER);
            targetEntity = (Integer) in.readValue(LOADER);
            possibleActions = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(id);
            out.writeValue(mainType);
            out.writeValue(sourceEntity);
            out.writeValue(targetEntity);
            out.writeValue(possibleActions);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getId() { return id; }
        public void setId(Integer id) { this.id = id; }
        public Integer getMainType() { return mainType; }
        public void setMainType(Integer mainType) { this.mainType = mainType; }
        public Integer getSourceEntity() { return sourceEntity; }
        public void setSourceEntity(Integer sourceEntity) { this.sourceEntity = sourceEntity; }
        public Integer getTargetEntity() { return targetEntity; }
        public void setTargetEntity(Integer targetEntity) { this.targetEntity = targetEntity; }
        public Integer getPossibleActions() { return possibleActions; }
        public void setPossibleActions(Integer possibleActions) { this.possibleActions = possibleActions; }

        /**
         * Any of the five keys may be missing; each missing one stays null.
         */
        public static NotificationTypeDTO create(JSONObject json) throws JSONException {
            NotificationTypeDTO dto = new NotificationTypeDTO();
            BaseNotificationTypeDTO base = dto;
            if (json.has("id") && !json.isNull("id")) base.id = json.getInt("id");
            if (json.has("mainType") && !json.isNull("mainType")) base.mainType = json.getInt("mainType");
            if (json.has("sourceEntity") && !json.isNull("sourceEntity")) base.sourceEntity = json.getInt("sourceEntity");
            if (json.has("targetEntity") && !json.isNull("targetEntity")) base.targetEntity = json.getInt("targetEntity");
            if (json.has("possibleActions") && !json.isNull("possibleActions")) base.possibleActions = json.getInt("possibleActions");
            return dto;
        }
    }

    /**
     * Wrapper for the unread count list, parsed from the "notificationsCount" array.
     */
    public abstract static class BaseNotificationsCountDTO implements Parcelable {
        private List<NotificationsMainTypeCountDTO> notificationsCount;

        public BaseNotificationsCountDTO() {
        }

        /**
         * A single list; the unchecked cast covers the ArrayList that Parcel rebuilds.
         */
        @SuppressWarnings("unchecked")
        public BaseNotificationsCountDTO(Parcel in) {
            notificationsCount = (List<NotificationsMainTypeCountDTO>) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(notificationsCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<NotificationsMainTypeCountDTO> getNotificationsCount() { return notificationsCount; }

        /**
         * An empty array gives an empty list, meaning no entries, whereas a missing key gives
         * null.
         */
        public static NotificationsCountDTO create(JSONObject json) throws JSONException {
            NotificationsCountDTO dto = new NotificationsCountDTO();
            BaseNotificationsCountDTO base = dto;
            if (json.has("notificationsCount") && !json.isNull("notificationsCount")) {
                JSONArray array = json.getJSONArray("notificationsCount");
                List<NotificationsMainTypeCountDTO> list = new ArrayList<NotificationsMainTypeCountDTO>();
                for (int i = 0; i < array.length(); i++) list.add(NotificationsMainTypeCountDTO.create(array.getJSONObject(i)));
                base.notificationsCount = list;
            }
            return dto;
        }
    }

    /**
     * One unread total for one mainType.
     */
    public abstract static class BaseNotificationsMainTypeCountDTO implements Parcelable {
        private Integer mainType;
        private Integer countUnreadTotal;

        public BaseNotificationsMainTypeCountDTO() {
        }

        /**
         * mainType then countUnreadTotal.
         */
        public BaseNotificationsMainTypeCountDTO(Parcel in) {
            mainType = (Integer) in.readValue(LOADER);
            countUnreadTotal = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(mainType);
            out.writeValue(countUnreadTotal);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getMainType() { return mainType; }
        public Integer getCountUnreadTotal() { return countUnreadTotal; }

        /**
         * {"mainType":2,"countUnreadTotal":0} gives 2 and 0; a missing count stays null rather
         * than 0.
         */
        public static NotificationsMainTypeCountDTO create(JSONObject json) throws JSONException {
            NotificationsMainTypeCountDTO dto = new NotificationsMainTypeCountDTO();
            BaseNotificationsMainTypeCountDTO base = dto;
            if (json.has("mainType") && !json.isNull("mainType")) base.mainType = json.getInt("mainType");
            if (json.has("countUnreadTotal") && !json.isNull("countUnreadTotal")) base.countUnreadTotal = json.getInt("countUnreadTotal");
            return dto;
        }
    }

    /**
     * Sport in the older shape, with hasLevel and an Integer level. setLevel is its only setter,
     * so a changed level survives a parcel.
     */
    public abstract static class BaseOldSportDTO implements Parcelable {
        private Integer idSport;
        private String sportName;
        private Boolean hasLevel;
        private Integer level;

        public BaseOldSportDTO() {
        }

        /**
         * Four values: idSport, sportName, hasLevel, level.
         */
        public BaseOldSportDTO(Parcel in) {
            idSport = (Integer) in.readValue(LOADER);
            sportName = (String) in.readValue(LOADER);
            hasLevel = (Boolean) in.readValue(LOADER);
            level = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSport);
            out.writeValue(sportName);
            out.writeValue(hasLevel);
            out.writeValue(level);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getIdSport() { return idSport; }
        public String getSportName() { return sportName; }
        public Boolean getHasLevel() { return hasLevel; }
        public Integer getLevel() { return level; }
        public void setLevel(Integer level) { this.level = level; }

        /**
         * A sport sent without "level" keeps a null level, whatever hasLevel says.
         */
        public static OldSportDTO create(JSONObject json) throws JSONException {
            OldSportDTO dto = new OldSportDTO();
            BaseOldSportDTO base = dto;
            if (json.has("idSport") && !json.isNull("idSport")) base.idSport = json.getInt("idSport");
            if (json.has("sportName") && !json.isNull("sportName")) base.sportName = json.getString("sportName");
            if (json.has("hasLevel") && !json.isNull("hasLevel")) base.hasLevel = json.getBoolean("hasLevel");
            if (json.has("level") && !json.isNull("level")) base.level = json.getInt("level");
            return dto;
        }
    }

    /**
     * Player offered for an activity, with a selectable flag that setSelected can change.
     */
    public abstract static class BasePlayerActivityDTO implements Parcelable {
        private Integer idPlayer;
        private String name;
        private String photo;
        private Integer level;
        private Integer textType;
        private Boolean selected;

        public BasePlayerActivityDTO() {
        }

        /**
         * Six values in declaration order, selected last.
         */
        public BasePlayerActivityDTO(Parcel in) {
            idPlayer = (Integer) in.readValue(LOADER);
            name = (String) in.readValue(LOADER);
            photo = (String) in.readValue(LOADER);
            level = (Integer) in.readValue(LOADER);
            textType = (Integer) in.readValue(LOADER);
            selected = (Boolean) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idPlayer);
            out.writeValue(name);
            out.writeValue(photo);
            out.writeValue(level);
            out.writeValue(textType);
            out.writeValue(selected);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getIdPlayer() { return idPlayer; }
        public String getName() { return name; }
        public String getPhoto() { return photo; }
        public Integer getLevel() { return level; }
        public Integer getTextType() { return textType; }
        public Boolean getSelected() { return selected; }
        public void setSelected(Boolean selected) { this.selected = selected; }

        /**
         * textType is stored as the server's Integer; the selected flag starts as sent, or null.
         */
        public static PlayerActivityDTO create(JSONObject json) throws JSONException {
            PlayerActivityDTO dto = new PlayerActivityDTO();
            BasePlayerActivityDTO base = dto;
            if (json.has("idPlayer") && !json.isNull("idPlayer")) base.idPlayer = json.getInt("idPlayer");
            if (json.has("name") && !json.isNull("name")) base.name = json.getString("name");
            if (json.has("photo") && !json.isNull("photo")) base.photo = json.getString("photo");
            if (json.has("level") && !json.isNull("level")) base.level = json.getInt("level");
            if (json.has("textType") && !json.isNull("textType")) base.textType = json.getInt("textType");
            if (json.has("selected") && !json.isNull("selected")) base.selected = json.getBoolean("selected");
            return dto;
        }
    }

    /**
     * Player in the newer shape. id, completeName and thumbnailPhoto can be reset through setters,
     * while the rest stay read-only. ProfileDTO is a different type, so none of this is shared
     * with it.
     */
    public abstract static class BasePlayerDTO implements Parcelable {
        private Integer id;
        private String completeName;
        private String thumbnailPhoto;
        private Integer age;
        private String city;
        private Integer idActivityPlayer;
        private Integer playerJoinStatus;
        private Integer confirmedByPlayer;
        private List<SportDTO> sports;

        public BasePlayerDTO() {
        }

        /**
         * Nine values; sports comes last as an ArrayList of SportDTO rebuilt through their
         * CREATOR.
         */
        @SuppressWarnings("unchecked")
        public BasePlayerDTO(Parcel in) {
            id = (Integer) in.readValue(LOADER);
            completeName = (String) in.readValue(LOADER);
            thumbnailPhoto = (String) in.readValue(LOADER);
            age = (Integer) in.readValue(LOADER);
            city = (String) in.readValue(LOADER);
            idActivityPlayer = (Integer) in.readValue(LOADER);
            playerJoinStatus = (Integer) in.readValue(LOADER);
            confirmedByPlayer = (Integer) in.readValue(LOADER);
            sports = (List<SportDTO>) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(id);
            out.writeValue(completeName);
            out.writeValue(thumbnailPhoto);
            out.writeValue(age);
            out.writeValue(city);
            out.writeValue(idActivityPlayer);
            out.writeValue(playerJoinStatus);
            out.writeValue(confirmedByPlayer);
            out.writeValue(sports);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getId() { return id; }
        public void setId(Integer id) { this.id = id; }
        public String getCompleteName() { return completeName; }
        public void setCompleteName(String completeName) { this.completeName = completeName; }
        public String getThumbnailPhoto() { return thumbnailPhoto; }
        public void setThumbnailPhoto(String thumbnailPhoto) { this.thumbnailPhoto = thumbnailPhoto; }
        public Integer getAge() { return age; }
        public String getCity() { return city; }
        public Integer getIdActivityPlayer() { return idActivityPlayer; }
        public Integer getPlayerJoinStatus() { return playerJoinStatus; }
        public Integer getConfirmedByPlayer() { return confirmedByPlayer; }
        public List<SportDTO> getSports() { return sports; }

        /**
         * {"id":4,"age":30,"sports":[{"id":1}]} gives id 4, age 30 and one sport with id 1.
         * completeName and the others stay null.
         */
        public static PlayerDTO create(JSONObject json) throws JSONException {
            PlayerDTO dto = new PlayerDTO();
            BasePlayerDTO base = dto;
            if (json.has("id") && !json.isNull("id")) base.id = json.getInt("id");
            if (json.has("completeName") && !json.isNull("completeName")) base.completeName = json.getString("completeName");
            if (json.has("thumbnailPhoto") && !json.isNull("thumbnailPhoto")) base.thumbnailPhoto = json.getString("thumbnailPhoto");
            if (json.has("age") && !json.isNull("age")) base.age = json.getInt("age");
            if (json.has("city") && !json.isNull("city")) base.city = json.getString("city");
            if (json.has("idActivityPlayer") && !json.isNull("idActivityPlayer")) base.idActivityPlayer = json.getInt("idActivityPlayer");
            if (json.has("playerJoinStatus") && !json.isNull("playerJoinStatus")) base.playerJoinStatus = json.getInt("playerJoinStatus");
            if (json.has("confirmedByPlayer") && !json.isNull("confirmedByPlayer")) base.confirmedByPlayer = json.getInt("confirmedByPlayer");
            if (json.has("sports") && !json.isNull("sports")) {
                JSONArray array = json.getJSONArray("sports");
                List<SportDTO> list = new ArrayList<SportDTO>();
                for (int i = 0; i < array.length(); i++) list.add(SportDTO.create(array.getJSONObject(i)));
                base.sports = list;
            }
            return dto;
        }
    }

    /**
     * Friend request action naming idPlayerFriend and the session. It has setters and serialize
     * only.
     */
    public abstract static class BasePlayerFriendRequestDTO implements Parcelable {
        private String idSession;
        private Integer idPlayerFriend;

        public BasePlayerFriendRequestDTO() {
        }

        public BasePlayerFriendRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idPlayerFriend = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idPlayerFriend);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setIdPlayerFriend(Integer idPlayerFriend) { this.idPlayerFriend = idPlayerFriend; }

        /**
         * idPlayerFriend 6 with session "s" gives {"idSession":"s","idPlayerFriend":6}.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (idPlayerFriend != null) json.put("idPlayerFriend", idPlayerFriend);
            return json;
        }
    }

    /**
     * Player in the older shape used by the friend and email lists. isPFR is kept as named, and
     * selected can be changed with setSelected.
     */
    public abstract static class BasePlayerOldDTO implements Parcelable {
        private Integer idPlayer;
        private String name;
        private String email;
        private String photo;
        private Boolean selected;
        private Boolean isPFR;
        private Boolean isFriend;

        public BasePlayerOldDTO() {
        }

        /**
         * Seven values in declaration order; the three Booleans are last.
         */
        public BasePlayerOldDTO(Parcel in) {
            idPlayer = (Integer) in.readValue(LOADER);
            name = (String) in.readValue(LOADER);
            email = (String) in.readValue(LOADER);
            photo = (String) in.readValue(LOADER);
            selected = (Boolean) in.readValue(LOADER);
            isPFR = (Boolean) in.readValue(LOADER);
            isFriend = (Boolean) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idPlayer);
            out.writeValue(name);
            out.writeValue(email);
            out.writeValue(photo);
            out.writeValue(selected);
            out.writeValue(isPFR);
            out.writeValue(isFriend);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getIdPlayer() { return idPlayer; }
        public void setIdPlayer(Integer idPlayer) { this.idPlayer = idPlayer; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
        public String getPhoto() { return photo; }
        public Boolean getSelected() { return selected; }
        public void setSelected(Boolean selected) { this.selected = selected; }
        public Boolean getIsPFR() { return isPFR; }
        public Boolean getIsFriend() { return isFriend; }

        /**
         * Each Boolean that is missing stays null, so a check on getIsFriend() must allow null as
         * well as false.
         */
        public static PlayerOldDTO create(JSONObject json) throws JSONException {
            PlayerOldDTO dto = new PlayerOldDTO();
            BasePlayerOldDTO base = dto;
            if (json.has("idPlayer") && !json.isNull("idPlayer")) base.idPlayer = json.getInt("idPlayer");
            if (json.has("name") && !json.isNull("name")) base.name = json.getString("name");
            if (json.has("email") && !json.isNull("email")) base.email = json.getString("email");
            if (json.has("photo") && !json.isNull("photo")) base.photo = json.getString("photo");
            if (json.has("selected") && !json.isNull("selected")) base.selected = json.getBoolean("selected");
            if (json.has("isPFR") && !json.isNull("isPFR")) base.isPFR = json.getBoolean("isPFR");
            if (json.has("isFriend") && !json.isNull("isFriend")) base.isFriend = json.getBoolean("isFriend");
            return dto;
        }
    }

    /**
     * Friendship request naming idPlayerToRequest. It has setters and serialize only.
     */
    public abstract static class BasePlayerRequestFriendshipRequestDTO implements Parcelable {
        private String idSession;
        private Integer idPlayerToRequest;

        public BasePlayerRequestFriendshipRequestDTO() {
        }

        public BasePlayerRequestFriendshipRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idPlayerToRequest = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idPlayerToRequest);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setIdPlayerToRequest(Integer idPlayerToRequest) { this.idPlayerToRequest = idPlayerToRequest; }

        /**
         * Only non-null fields are sent; a call without a session yields just
         * {"idPlayerToRequest":n}.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (idPlayerToRequest != null) json.put("idPlayerToRequest", idPlayerToRequest);
            return json;
        }
    }

    /**
     * Request changing a player's level for a sport. It offers accessors and a parcel form only.
     */
    public abstract static class BasePlayerSportEditRequestDTO implements Parcelable {
        private String idSession;
        private Integer idSport;
        private Integer level;

        public BasePlayerSportEditRequestDTO() {
        }

        /**
         * idSession, idSport, level.
         */
        public BasePlayerSportEditRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idSport = (Integer) in.readValue(LOADER);
            level = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idSport);
            out.writeValue(level);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public void setIdSession(String idSession) { this.idSession = idSession; }
        public Integer getIdSport() { return idSport; }
        public void setIdSport(Integer idSport) { this.idSport = idSport; }
        public Integer getLevel() { return level; }
        public void setLevel(Integer level) { this.level = level; }
    }

    /**
     * Posts a message to an activity. It has setters and serialize only.
     */
    public abstract static class BasePostActivityMessageRequestDTO implements Parcelable {
        private String idSession;
        private Integer idActivity;
        private String message;

        public BasePostActivityMessageRequestDTO() {
        }

        public BasePostActivityMessageRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idActivity = (Integer) in.readValue(LOADER);
            message = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idActivity);
            out.writeValue(message);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setIdActivity(Integer idActivity) { this.idActivity = idActivity; }
        public void setMessage(String message) { this.message = message; }

        /**
         * The message text is sent exactly as set, and a null message leaves out the key.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (idActivity != null) json.put("idActivity", idActivity);
            if (message != null) json.put("message", message);
            return json;
        }
    }

    /**
     * Posts a message to another player, named by idPlayerTo. It has setters and serialize only.
     */
    public abstract static class BasePostMessagePlayerRequestDTO implements Parcelable {
        private String idSession;
        private Integer idPlayerTo;
        private String message;

        public BasePostMessagePlayerRequestDTO() {
        }

        public BasePostMessagePlayerRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idPlayerTo = (Integer) in.readValue(LOADER);
            message = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idPlayerTo);
            out.writeValue(message);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setIdPlayerTo(Integer idPlayerTo) { this.idPlayerTo = idPlayerTo; }
        public void setMessage(String message) { this.message = message; }

        /**
         * idPlayerTo 3 and message "m" with session "s" gives
         * {"idSession":"s","idPlayerTo":3,"message":"m"}.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (idPlayerTo != null) json.put("idPlayerTo", idPlayerTo);
            if (message != null) json.put("message", message);
            return json;
        }
    }

    /**
     * Sends an action on one notification; action is an Integer passed through unchanged.
     */
    public abstract static class BasePostNotificationActionRequestDTO implements Parcelable {
        private String idSession;
        private Integer idNotification;
        private Integer action;

        public BasePostNotificationActionRequestDTO() {
        }

        public BasePostNotificationActionRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idNotification = (Integer) in.readValue(LOADER);
            action = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idNotification);
            out.writeValue(action);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setIdNotification(Integer idNotification) { this.idNotification = idNotification; }
        public void setAction(Integer action) { this.action = action; }

        /**
         * Three keys at most: idSession, idNotification, action.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (idNotification != null) json.put("idNotification", idNotification);
            if (action != null) json.put("action", action);
            return json;
        }
    }

    /**
     * Marks notifications as read for the mainTypes string between two Long timestamps. It has
     * setters and serialize only.
     */
    public abstract static class BasePostNotificationsReadRequestDTO implements Parcelable {
        private String idSession;
        private String mainTypes;
        private Long timeStampStart;
        private Long timeStampEnd;

        public BasePostNotificationsReadRequestDTO() {
        }

        /**
         * idSession, mainTypes, timeStampStart, timeStampEnd; the two Longs come last.
         */
        public BasePostNotificationsReadRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            mainTypes = (String) in.readValue(LOADER);
            timeStampStart = (Long) in.readValue(LOADER);
            timeStampEnd = (Long) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(mainTypes);
            out.writeValue(timeStampStart);
            out.writeValue(timeStampEnd);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setMainTypes(String mainTypes) { this.mainTypes = mainTypes; }
        public void setTimeStampStart(Long timeStampStart) { this.timeStampStart = timeStampStart; }
        public void setTimeStampEnd(Long timeStampEnd) { this.timeStampEnd = timeStampEnd; }

        /**
         * Longs go into the JSON as whole numbers, so 1700000000000 is sent as is, without
         * rounding to an int.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (mainTypes != null) json.put("mainTypes", mainTypes);
            if (timeStampStart != null) json.put("timeStampStart", timeStampStart);
            if (timeStampEnd != null) json.put("timeStampEnd", timeStampEnd);
            return json;
        }
    }

    /**
     * Pre-registration request built from a social profile: apiKey, culture and the fb values,
     * with fbGender a Boolean. It has setters and serialize only.
     */
    public abstract static class BasePreRegisterFacebookRequestDTO implements Parcelable {
        private String apiKey;
        private String culture;
        private String fbId;
        private String fbName;
        private String fbLastName;
        private String fbBirthAge;
        private Boolean fbGender;
        private String fbEmail;
        private String fbPhoto;

        public BasePreRegisterFacebookRequestDTO() {
        }

        /**
         * Nine values in declaration order; fbGender, in slot seven, is the only Boolean.
         */
        public BasePreRegisterFacebookRequestDTO(Parcel in) {
            apiKey = (String) in.readValue(LOADER);
            culture = (String) in.readValue(LOADER);
            fbId = (String) in.readValue(LOADER);
            fbName = (String) in.readValue(LOADER);
            fbLastName = (String) in.readValue(LOADER);
            fbBirthAge = (String) in.readValue(LOADER);
            fbGender = (Boolean) in.readValue(LOADER);
            fbEmail = (String) in.readValue(LOADER);
            fbPhoto = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(apiKey);
            out.writeValue(culture);
            out.writeValue(fbId);
            out.writeValue(fbName);
            out.writeValue(fbLastName);
            out.writeValue(fbBirthAge);
            out.writeValue(fbGender);
            out.writeValue(fbEmail);
            out.writeValue(fbPhoto);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setApiKey(String apiKey) { this.apiKey = apiKey; }
        public void setCulture(String culture) { this.culture = culture; }
        public void setFbId(String fbId) { this.fbId = fbId; }
        public void setFbName(String fbName) { this.fbName = fbName; }
        public void setFbLastName(String fbLastName) { this.fbLastName = fbLastName; }
        public void setFbBirthAge(String fbBirthAge) { this.fbBirthAge = fbBirthAge; }
        public void setFbGender(Boolean fbGender) { this.fbGender = fbGender; }
        public void setFbEmail(String fbEmail) { this.fbEmail = fbEmail; }
        public void setFbPhoto(String fbPhoto) { this.fbPhoto = fbPhoto; }

        /**
         * Only the fb values that were set are sent. fbBirthAge is a string and goes out as text,
         * even if it holds digits.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (apiKey != null) json.put("apiKey", apiKey);
            if (culture != null) json.put("culture", culture);
            if (fbId != null) json.put("fbId", fbId);
            if (fbName != null) json.put("fbName", fbName);
            if (fbLastName != null) json.put("fbLastName", fbLastName);
            if (fbBirthAge != null) json.put("fbBirthAge", fbBirthAge);
            if (fbGender != null) json.put("fbGender", fbGender);
            if (fbEmail != null) json.put("fbEmail", fbEmail);
            if (fbPhoto != null) json.put("fbPhoto", fbPhoto);
            return json;
        }
    }

    /**
     * Plain pre-registration request: name, lastName, email, apiKey, culture. It has setters and
     * serialize only.
     */
    public abstract static class BasePreRegisterRequestDTO implements Parcelable {
        private String name;
        private String lastName;
        private String email;
        private String apiKey;
        private String culture;

        public BasePreRegisterRequestDTO() {
        }

        public BasePreRegisterRequestDTO(Parcel in) {
            name = (String) in.readValue(LOADER);
            lastName = (String) in.readValue(LOADER);
            email = (String) in.readValue(LOADER);
            apiKey = (String) in.readValue(LOADER);
            culture = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(name);
            out.writeValue(lastName);
            out.writeValue(email);
            out.writeValue(apiKey);
            out.writeValue(culture);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setName(String name) { this.name = name; }
        public void setLastName(String lastName) { this.lastName = lastName; }
        public void setEmail(String email) { this.email = email; }
        public void setApiKey(String apiKey) { this.apiKey = apiKey; }
        public void setCulture(String culture) { this.culture = culture; }

        /**
         * All five values are strings; missing ones leave out their keys.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (name != null) json.put("name", name);
            if (lastName != null) json.put("lastName", lastName);
            if (email != null) json.put("email", email);
            if (apiKey != null) json.put("apiKey", apiKey);
            if (culture != null) json.put("culture", culture);
            return json;
        }
    }

    /**
     * Profile reply with counts, the sport and club lists and the older error type. ProfileDTO
     * builds display text from getAge, getCity and getFriendsCommon, and it treats a null age or a
     * null count as absent.
     */
    public abstract static class BaseProfileDTO implements Parcelable, Validable {
        private String name;
        private String completeName;
        private String photo;
        private String city;
        private Integer age;
        private Integer status;
        private Integer activities;
        private Integer groups;
        private Integer friends;
        private Integer friendsCommon;
        private List<SportProfileDTO> sportProfile;
        private List<ClubOldDTO> clubProfile;
        private ErrorOldDTO error;

        public BaseProfileDTO() {
        }

        /**
         * Reads the 13 values in declaration order; the two lists and error come last.
         */
        @SuppressWarnings("unchecked")
        public BaseProfileDTO(Parcel in) {
            name = (String) in.readValue(LOADER);
            completeName = (String) in.readValue(LOADER);
            photo = (String) in.readValue(LOADER);
            city = (String) in.readValue(LOADER);
            age = (Integer) in.readValue(LOADER);
            status = (Integer) in.readValue(LOADER);
            activities = (Integer) in.readValue(LOADER);
            groups = (Integer) in.readValue(LOADER);
            friends = (Integer) in.readValue(LOADER);
            friendsCommon = (Integer) in.readValue(LOADER);
            sportProfile = (List<SportProfileDTO>) in.readValue(LOADER);
            clubProfile = (List<ClubOldDTO>) in.readValue(LOADER);
            error = (ErrorOldDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(name);
            out.writeValue(completeName);
            out.writeValue(photo);
            out.writeValue(city);
            out.writeValue(age);
            out.writeValue(status);
            out.writeValue(activities);
            out.writeValue(groups);
            out.writeValue(friends);
            out.writeValue(friendsCommon);
            out.writeValue(sportProfile);
            out.writeValue(clubProfile);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getName() { return name; }
        public String getCompleteName() { return completeName; }
        public String getPhoto() { return photo; }
        public String getCity() { return city; }
        public Integer getAge() { return age; }
        public Integer getStatus() { return status; }
        public Integer getActivities() { return activities; }
        public Integer getGroups() { return groups; }
        public Integer getFriends() { return friends; }
        /**
         * null when the server omitted it; ProfileDTO.getFriendsCommon(Context) turns that into 0
         * before choosing the plural text.
         */
        public Integer getFriendsCommon() { return friendsCommon; }
        public List<SportProfileDTO> getSportProfile() { return sportProfile; }
        public List<ClubOldDTO> getClubProfile() { return clubProfile; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * {"city":"c","age":25,"friendsCommon":3} sets those three fields, and everything else
         * stays null. Both lists stay null when their keys are missing.
         */
        public static ProfileDTO create(JSONObject json) throws JSONException {
            ProfileDTO dto = new ProfileDTO();
            BaseProfileDTO base = dto;
            if (json.has("name") && !json.isNull("name")) base.name = json.getString("name");
            if (json.has("completeName") && !json.isNull("completeName")) base.completeName = json.getString("completeName");
            if (json.has("photo") && !json.isNull("photo")) base.photo = json.getString("photo");
            if (json.has("city") && !json.isNull("city")) base.city = json.getString("city");
            if (json.has("age") && !json.isNull("age")) base.age = json.getInt("age");
            if (json.has("status") && !json.isNull("status")) base.status = json.getInt("status");
            if (json.has("activities") && !json.isNull("activities")) base.activities = json.getInt("activities");
            if (json.has("groups") && !json.isNull("groups")) base.groups = json.getInt("groups");
            if (json.has("friends") && !json.isNull("friends")) base.friends = json.getInt("friends");
            if (json.has("friendsCommon") && !json.isNull("friendsCommon")) base.friendsCommon = json.getInt("friendsCommon");
            if (json.has("sportProfile") && !json.isNull("sportProfile")) {
                JSONArray array = json.getJSONArray("sportProfile");
                List<SportProfileDTO> list = new ArrayList<SportProfileDTO>();
                for (int i = 0; i < array.length(); i++) list.add(SportProfileDTO.create(array.getJSONObject(i)));
                base.sportProfile = list;
            }
            // Club entries use the ClubOldDTO parser, the same one the club search replies use.
            if (json.has("clubProfile") && !json.isNull("clubProfile")) {
                JSONArray array = json.getJSONArray("clubProfile");
                List<ClubOldDTO> list = new ArrayList<ClubOldDTO>();
                for (int i = 0; i < array.length(); i++) list.add(ClubOldDTO.create(array.getJSONObject(i)));
                base.clubProfile = list;
            }
            if (json.has("error") && !json.isNull("error")) base.error = ErrorOldDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Password recovery request: email, apiKey, culture. It has setters and serialize only.
     */
    public abstract static class BaseRecoverPasswordRequestDTO implements Parcelable {
        private String email;
        private String apiKey;
        private String culture;

        public BaseRecoverPasswordRequestDTO() {
        }

        public BaseRecoverPasswordRequestDTO(Parcel in) {
            email = (String) in.readValue(LOADER);
            apiKey = (String) in.readValue(LOADER);
            culture = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(email);
            out.writeValue(apiKey);
            out.writeValue(culture);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setEmail(String email) { this.email = email; }
        public void setApiKey(String apiKey) { this.apiKey = apiKey; }
        public void setCulture(String culture) { this.culture = culture; }

        /**
         * An unset email is left out rather than sent as null.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (email != null) json.put("email", email);
            if (apiKey != null) json.put("apiKey", apiKey);
            if (culture != null) json.put("culture", culture);
            return json;
        }
    }

    /**
     * Registers a device with idPhone, name and the two Booleans isAndroid and isIOS, each sent as
     * set.
     */
    public abstract static class BaseRegisterDeviceRequestDTO implements Parcelable {
        private String idSession;
        private String idPhone;
        private String name;
        private Boolean isAndroid;
        private Boolean isIOS;

        public BaseRegisterDeviceRequestDTO() {
        }

        /**
         * Five values; the two Booleans come last.
         */
        public BaseRegisterDeviceRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idPhone = (String) in.readValue(LOADER);
            name = (String) in.readValue(LOADER);
            isAndroid = (Boolean) in.readValue(LOADER);
            isIOS = (Boolean) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idPhone);
            out.writeValue(name);
            out.writeValue(isAndroid);
            out.writeValue(isIOS);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setIdPhone(String idPhone) { this.idPhone = idPhone; }
        public void setName(String name) { this.name = name; }
        public void setIsAndroid(Boolean isAndroid) { this.isAndroid = isAndroid; }
        public void setIsIOS(Boolean isIOS) { this.isIOS = isIOS; }

        /**
         * Setting only isAndroid true and the session gives {"idSession":"s","isAndroid":true},
         * with no "isIOS" key.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (idPhone != null) json.put("idPhone", idPhone);
            if (name != null) json.put("name", name);
            if (isAndroid != null) json.put("isAndroid", isAndroid);
            if (isIOS != null) json.put("isIOS", isIOS);
            return json;
        }
    }

    /**
     * Full registration request with 15 values, including gender as a Boolean, idCity as an
     * Integer and a selectedSports list. It has setters and serialize only.
     */
    public abstract static class BaseRegisterRequestDTO implements Parcelable {
        private String name;
        private String lastName;
        private String email;
        private String password;
        private String birthDate;
        private Boolean gender;
        private Integer idCity;
        private Boolean allowEmailsOffers;
        private String fbIdent;
        private String fbPhoto;
        private String fileName;
        private String fileStringBytes;
        private List<SelectedSportDTO> selectedSports;
        private String apiKey;
        private String culture;

        public BaseRegisterRequestDTO() {
        }

        /**
         * Reads the 15 values in declaration order; selectedSports, in slot 13, comes back as an
         * ArrayList of SelectedSportDTO.
         */
        @SuppressWarnings("unchecked")
        public BaseRegisterRequestDTO(Parcel in) {
            name = (String) in.readValue(LOADER);
            lastName = (String) in.readValue(LOADER);
            email = (String) in.readValue(LOADER);
            password = (String) in.readValue(LOADER);
            birthDate = (String) in.readValue(LOADER);
            gender = (Boolean) in.readValue(LOADER);
            idCity = (Integer) in.readValue(LOADER);
            allowEmailsOffers = (Boolean) in.readValue(LOADER);
            fbIdent = (String) in.readValue(LOADER);
            fbPhoto = (String) in.readValue(LOADER);
            fileName = (String) in.readValue(LOADER);
            fileStringBytes = (String) in.readValue(LOADER);
            selectedSports = (List<SelectedSportDTO>) in.readValue(LOADER);
            apiKey = (String) in.readValue(LOADER);
            culture = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(name);
            out.writeValue(lastName);
            out.writeValue(email);
            out.writeValue(password);
            out.writeValue(birthDate);
            out.writeValue(gender);
            out.writeValue(idCity);
            out.writeValue(allowEmailsOffers);
            out.writeValue(fbIdent);
            out.writeValue(fbPhoto);
            out.writeValue(fileName);
            out.writeValue(fileStringBytes);
            out.writeValue(selectedSports);
            out.writeValue(apiKey);
            out.writeValue(culture);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setName(String name) { this.name = name; }
        public void setLastName(String lastName) { this.lastName = lastName; }
        public void setEmail(String email) { this.email = email; }
        public void setPassword(String password) { this.password = password; }
        public void setBirthDate(String birthDate) { this.birthDate = birthDate; }
        public void setGender(Boolean gender) { this.gender = gender; }
        /**
         * Takes an Integer, so a LocationDTO's String idCity has to be parsed before it is passed
         * in.
         */
        public void setIdCity(Integer idCity) { this.idCity = idCity; }
        public void setAllowEmailsOffers(Boolean allowEmailsOffers) { this.allowEmailsOffers = allowEmailsOffers; }
        public void setFbIdent(String fbIdent) { this.fbIdent = fbIdent; }
        public void setFbPhoto(String fbPhoto) { this.fbPhoto = fbPhoto; }
        public void setFileName(String fileName) { this.fileName = fileName; }
        public void setFileStringBytes(String fileStringBytes) { this.fileStringBytes = fileStringBytes; }
        public void setSelectedSports(List<SelectedSportDTO> selectedSports) { this.selectedSports = selectedSports; }
        public void setApiKey(String apiKey) { this.apiKey = apiKey; }
        public void setCulture(String culture) { this.culture = culture; }

        /**
         * Keys equal field names. selectedSports with one entry {id 2, lvl 3} adds
         * "selectedSports":[{"id":2,"lvl":3}]. A null element in the list throws
         * NullPointerException at item.serialize().
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (name != null) json.put("name", name);
            if (lastName != null) json.put("lastName", lastName);
            if (email != null) json.put("email", email);
            if (password != null) json.put("password", password);
            if (birthDate != null) json.put("birthDate", birthDate);
            if (gender != null) json.put("gender", gender);
            if (idCity != null) json.put("idCity", idCity);
            if (allowEmailsOffers != null) json.put("allowEmailsOffers", allowEmailsOffers);
            if (fbIdent != null) json.put("fbIdent", fbIdent);
            if (fbPhoto != null) json.put("fbPhoto", fbPhoto);
            if (fileName != null) json.put("fileName", fileName);
            if (fileStringBytes != null) json.put("fileStringBytes", fileStringBytes);
            if (selectedSports != null) {
                JSONArray array = new JSONArray();
                for (SelectedSportDTO item : selectedSports) array.put(item.serialize());
                json.put("selectedSports", array);
            }
            if (apiKey != null) json.put("apiKey", apiKey);
            if (culture != null) json.put("culture", culture);
            return json;
        }
    }

    /**
     * Success-or-error reply with no getters at all. The ErrorDTO can be reached only through
     * validableData.
     */
    public abstract static class BaseResultDTO implements Parcelable, Validable {
        private ErrorDTO error;

        public BaseResultDTO() {
        }

        /**
         * One value, the ErrorDTO, or a null tag.
         */
        public BaseResultDTO(Parcel in) {
            error = (ErrorDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        /**
         * The only way out for the error; a caller casts the result to ErrorDTO to read its code.
         */
        @Override
        public Object validableData() {
            return error;
        }

        /**
         * Any keys other than "error" are ignored, so a reply's extra data cannot be recovered
         * from a ResultDTO.
         */
        public static ResultDTO create(JSONObject json) throws JSONException {
            ResultDTO dto = new ResultDTO();
            BaseResultDTO base = dto;
            if (json.has("error") && !json.isNull("error")) base.error = ErrorDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Same idea as BaseResultDTO, but with the older error type and a getError accessor.
     */
    public abstract static class BaseResultOldBoolDTO implements Parcelable, Validable {
        private ErrorOldDTO error;

        public BaseResultOldBoolDTO() {
        }

        /**
         * One value, an ErrorOldDTO or null.
         */
        public BaseResultOldBoolDTO(Parcel in) {
            error = (ErrorOldDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public ErrorOldDTO getError() { return error; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * {} gives a valid reply; {"error":{}} gives an invalid one whose code is null.
         */
        public static ResultOldBoolDTO create(JSONObject json) throws JSONException {
            ResultOldBoolDTO dto = new ResultOldBoolDTO();
            BaseResultOldBoolDTO base = dto;
            if (json.has("error") && !json.isNull("error")) base.error = ErrorOldDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Older reply carrying one Integer result besides the error.
     */
    public abstract static class BaseResultOldDTO implements Parcelable, Validable {
        private Integer result;
        private ErrorOldDTO error;

        public BaseResultOldDTO() {
        }

        /**
         * result then error.
         */
        public BaseResultOldDTO(Parcel in) {
            result = (Integer) in.readValue(LOADER);
            error = (ErrorOldDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(result);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getResult() { return result; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * {"result":7} gives 7 and isValid true. A reply with both keys keeps the result and is
         * still invalid, since validity depends only on the error.
         */
        public static ResultOldDTO create(JSONObject json) throws JSONException {
            ResultOldDTO dto = new ResultOldDTO();
            BaseResultOldDTO base = dto;
            if (json.has("result") && !json.isNull("result")) base.result = json.getInt("result");
            if (json.has("error") && !json.isNull("error")) base.error = ErrorOldDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }

    /**
     * Saves invitations by email for an activity, as a list of EmailDTO. setEmailList keeps the
     * caller's list itself.
     */
    public abstract static class BaseSaveMailInvitationsRequestDTO implements Parcelable {
        private String idSession;
        private Integer idActivity;
        private List<EmailDTO> emailList;

        public BaseSaveMailInvitationsRequestDTO() {
        }

        /**
         * idSession, idActivity, emailList; the list comes back as an ArrayList of EmailDTO.
         */
        @SuppressWarnings("unchecked")
        public BaseSaveMailInvitationsRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idActivity = (Integer) in.readValue(LOADER);
            emailList = (List<EmailDTO>) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idActivity);
            out.writeValue(emailList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setIdActivity(Integer idActivity) { this.idActivity = idActivity; }
        public void setEmailList(List<EmailDTO> emailList) { this.emailList = emailList; }

        /**
         * Two entries become "emailList":[{"email":"a","name":"A"},{"email":"b"}]; a name left
         * unset is dropped only from that entry.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (idActivity != null) json.put("idActivity", idActivity);
            if (emailList != null) {
                JSONArray array = new JSONArray();
                for (EmailDTO item : emailList) array.put(item.serialize());
                json.put("emailList", array);
            }
            return json;
        }
    }

    /**
     * A time of day with Integer hour and minute, read-only, used in ActivityDTO.scheduledTimes.
     */
    public abstract static class BaseScheduledTimeDTO implements Parcelable {
        private Integer hour;
        private Integer minute;

        public BaseScheduledTimeDTO() {
        }

        /**
         * hour then minute.
         */
        public BaseScheduledTimeDTO(Parcel in) {
            hour = (Integer) in.readValue(LOADER);
            minute = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(hour);
            out.writeValue(minute);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getHour() { return hour; }
        public Integer getMinute() { return minute; }

        /**
         * {"hour":9} gives hour 9 and a null minute; nothing here checks the ranges.
         */
        public static ScheduledTimeDTO create(JSONObject json) throws JSONException {
            ScheduledTimeDTO dto = new ScheduledTimeDTO();
            BaseScheduledTimeDTO base = dto;
            if (json.has("hour") && !json.isNull("hour")) base.hour = json.getInt("hour");
            if (json.has("minute") && !json.isNull("minute")) base.minute = json.getInt("minute");
            return dto;
        }
    }

    /**
     * Sport choice for registration: id and lvl, as named. It has setters and serialize only.
     */
    public abstract static class BaseSelectedSportDTO implements Parcelable {
        private Integer id;
        private Integer lvl;

        public BaseSelectedSportDTO() {
        }

        /**
         * id then lvl.
         */
        public BaseSelectedSportDTO(Parcel in) {
            id = (Integer) in.readValue(LOADER);
            lvl = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(id);
            out.writeValue(lvl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setId(Integer id) { this.id = id; }
        public void setLvl(Integer lvl) { this.lvl = lvl; }

        /**
         * id 2 and lvl 3 give {"id":2,"lvl":3}; this is the element format inside selectedSports.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (id != null) json.put("id", id);
            if (lvl != null) json.put("lvl", lvl);
            return json;
        }
    }

    /**
     * Sport in the newer shape. id, name and the two icons can be read. level and typeSport have
     * setters but no getters, so after create they surface only through serialize and parcels.
     */
    public abstract static class BaseSportDTO implements Parcelable {
        private Integer id;
        private String name;
        private String icon;
        private String iconSmall;
        private Integer level;
        private Integer typeSport;

        public BaseSportDTO() {
        }

        /**
         * Six values in declaration order.
         */
        public BaseSportDTO(Parcel in) {
            id = (Integer) in.readValue(LOADER);
            name = (String) in.readValue(LOADER);
            icon = (String) in.readValue(LOADER);
            iconSmall = (String) in.readValue(LOADER);
            level = (Integer) in.readValue(LOADER);
            typeSport = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(id);
            out.writeValue(name);
            out.writeValue(icon);
            out.writeValue(iconSmall);
            out.writeValue(level);
            out.writeValue(typeSport);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getId() { return id; }
        public void setId(Integer id) { this.id = id; }
        public String getName() { return name; }
        public String getIcon() { return icon; }
        public String getIconSmall() { return iconSmall; }
        public void setLevel(Integer level) { this.level = level; }
        public void setTypeSport(Integer typeSport) { this.typeSport = typeSport; }

        /**
         * Writes the same six keys create reads. A SportDTO taken from a reply and serialized
         * inside GroupDTO keeps its level and typeSport.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (id != null) json.put("id", id);
            if (name != null) json.put("name", name);
            if (icon != null) json.put("icon", icon);
            if (iconSmall != null) json.put("iconSmall", iconSmall);
            if (level != null) json.put("level", level);
            if (typeSport != null) json.put("typeSport", typeSport);
            return json;
        }

        /**
         * {"id":1,"name":"n","level":2} stores level 2 even though no getter exposes it.
         */
        public static SportDTO create(JSONObject json) throws JSONException {
            SportDTO dto = new SportDTO();
            BaseSportDTO base = dto;
            if (json.has("id") && !json.isNull("id")) base.id = json.getInt("id");
            if (json.has("name") && !json.isNull("name")) base.name = json.getString("name");
            if (json.has("icon") && !json.isNull("icon")) base.icon = json.getString("icon");
            if (json.has("iconSmall") && !json.isNull("iconSmall")) base.iconSmall = json.getString("iconSmall");
            if (json.has("level") && !json.isNull("level")) base.level = json.getInt("level");
            if (json.has("typeSport") && !json.isNull("typeSport")) base.typeSport = json.getInt("typeSport");
            return dto;
        }
    }

    /**
     * One play level with its description, both settable.
     */
    public abstract static class BaseSportLevelDTO implements Parcelable {
        private Integer playLevel;
        private String description;

        public BaseSportLevelDTO() {
        }

        /**
         * playLevel then description.
         */
        public BaseSportLevelDTO(Parcel in) {
            playLevel = (Integer) in.readValue(LOADER);
            description = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(playLevel);
            out.writeValue(description);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getPlayLevel() { return playLevel; }
        public void setPlayLevel(Integer playLevel) { this.playLevel = playLevel; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }

        /**
         * A missing description stays null; a numeric one becomes its text through getString.
         */
        public static SportLevelDTO create(JSONObject json) throws JSONException {
            SportLevelDTO dto = new SportLevelDTO();
            BaseSportLevelDTO base = dto;
            if (json.has("playLevel") && !json.isNull("playLevel")) base.playLevel = json.getInt("playLevel");
            if (json.has("description") && !json.isNull("description")) base.description = json.getString("description");
            return dto;
        }
    }

    /**
     * A sport id with the player's level, used in ProfileDTO's sportProfile list; read-only.
     */
    public abstract static class BaseSportProfileDTO implements Parcelable {
        private Integer idSport;
        private Integer level;

        public BaseSportProfileDTO() {
        }

        /**
         * idSport then level.
         */
        public BaseSportProfileDTO(Parcel in) {
            idSport = (Integer) in.readValue(LOADER);
            level = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSport);
            out.writeValue(level);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getIdSport() { return idSport; }
        public Integer getLevel() { return level; }

        /**
         * Either value may be missing and then stays null.
         */
        public static SportProfileDTO create(JSONObject json) throws JSONException {
            SportProfileDTO dto = new SportProfileDTO();
            BaseSportProfileDTO base = dto;
            if (json.has("idSport") && !json.isNull("idSport")) base.idSport = json.getInt("idSport");
            if (json.has("level") && !json.isNull("level")) base.level = json.getInt("level");
            return dto;
        }
    }

    /**
     * Request-side time of day: hour and minute with setters and serialize, used in
     * CreateActivityRequestDTO.times.
     */
    public abstract static class BaseTimeDTO implements Parcelable {
        private Integer hour;
        private Integer minute;

        public BaseTimeDTO() {
        }

        /**
         * hour then minute.
         */
        public BaseTimeDTO(Parcel in) {
            hour = (Integer) in.readValue(LOADER);
            minute = (Integer) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(hour);
            out.writeValue(minute);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Integer getHour() { return hour; }
        public void setHour(Integer hour) { this.hour = hour; }
        public Integer getMinute() { return minute; }
        public void setMinute(Integer minute) { this.minute = minute; }

        /**
         * hour 10 and minute 30 give {"hour":10,"minute":30}; a null minute leaves out its key.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (hour != null) json.put("hour", hour);
            if (minute != null) json.put("minute", minute);
            return json;
        }
    }

    /**
     * Unregisters a device by idDevice, while registration uses the field idPhone. It has setters
     * and serialize only.
     */
    public abstract static class BaseUnregisterDeviceRequestDTO implements Parcelable {
        private String idSession;
        private String idDevice;

        public BaseUnregisterDeviceRequestDTO() {
        }

        public BaseUnregisterDeviceRequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idDevice = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idDevice);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setIdDevice(String idDevice) { this.idDevice = idDevice; }

        /**
         * The result has at most two keys, idSession and idDevice.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (idDevice != null) json.put("idDevice", idDevice);
            return json;
        }
    }

    /**
     * Photo upload request whose content string is sent exactly as set; nothing here encodes it.
     */
    public abstract static class BaseUploadPhotoBase64RequestDTO implements Parcelable {
        private String idSession;
        private String name;
        private String content;

        public BaseUploadPhotoBase64RequestDTO() {
        }

        /**
         * idSession, name, content.
         */
        public BaseUploadPhotoBase64RequestDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            name = (String) in.readValue(LOADER);
            content = (String) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(name);
            out.writeValue(content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setIdSession(String idSession) { this.idSession = idSession; }
        public void setName(String name) { this.name = name; }
        public void setContent(String content) { this.content = content; }

        /**
         * The whole content string becomes one JSON value, so a large photo makes an equally large
         * request body.
         */
        public JSONObject serialize() throws JSONException {
            JSONObject json = new JSONObject();
            if (idSession != null) json.put("idSession", idSession);
            if (name != null) json.put("name", name);
            if (content != null) json.put("content", content);
            return json;
        }
    }

    /**
     * User returned by login: session id, player id, profile values, position and the older error
     * type, all read-only. getError and validableData return the same ErrorOldDTO.
     */
    public abstract static class BaseUserDTO implements Parcelable, Validable {
        private String idSession;
        private Integer idPlayer;
        private String name;
        private Integer age;
        private String photo;
        private Double lat;
        private Double lon;
        private Integer dist;
        private ErrorOldDTO error;

        public BaseUserDTO() {
        }

        /**
         * Nine values in declaration order, error last.
         */
        public BaseUserDTO(Parcel in) {
            idSession = (String) in.readValue(LOADER);
            idPlayer = (Integer) in.readValue(LOADER);
            name = (String) in.readValue(LOADER);
            age = (Integer) in.readValue(LOADER);
            photo = (String) in.readValue(LOADER);
            lat = (Double) in.readValue(LOADER);
            lon = (Double) in.readValue(LOADER);
            dist = (Integer) in.readValue(LOADER);
            error = (ErrorOldDTO) in.readValue(LOADER);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeValue(idSession);
            out.writeValue(idPlayer);
            out.writeValue(name);
            out.writeValue(age);
            out.writeValue(photo);
            out.writeValue(lat);
            out.writeValue(lon);
            out.writeValue(dist);
            out.writeValue(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getIdSession() { return idSession; }
        public Integer getIdPlayer() { return idPlayer; }
        public String getName() { return name; }
        public Integer getAge() { return age; }
        public String getPhoto() { return photo; }
        public Double getLat() { return lat; }
        public Double getLon() { return lon; }
        public Integer getDist() { return dist; }
        /**
         * The same object validableData returns, typed as ErrorOldDTO.
         */
        public ErrorOldDTO getError() { return error; }

        /**
         * Valid when no error came back.
         */
        @Override
        public boolean isValid() {
            return error == null;
        }

        @Override
        public Object validableData() {
            return error;
        }

        /**
         * {"idSession":"s","idPlayer":4} gives a valid user. A reply with an "error" object is
         * invalid even if it also carries a session id.
         */
        public static UserDTO create(JSONObject json) throws JSONException {
            UserDTO dto = new UserDTO();
            BaseUserDTO base = dto;
            if (json.has("idSession") && !json.isNull("idSession")) base.idSession = json.getString("idSession");
            if (json.has("idPlayer") && !json.isNull("idPlayer")) base.idPlayer = json.getInt("idPlayer");
            if (json.has("name") && !json.isNull("name")) base.name = json.getString("name");
            if (json.has("age") && !json.isNull("age")) base.age = json.getInt("age");
            if (json.has("photo") && !json.isNull("photo")) base.photo = json.getString("photo");
            // lat and lon go through getDouble, and dist through getInt, so a dist of 5.9 becomes
            // 5.
            if (json.has("lat") && !json.isNull("lat")) base.lat = json.getDouble("lat");
            if (json.has("lon") && !json.isNull("lon")) base.lon = json.getDouble("lon");
            if (json.has("dist") && !json.isNull("dist")) base.dist = json.getInt("dist");
            if (json.has("error") && !json.isNull("error")) base.error = ErrorOldDTO.create(json.getJSONObject("error"));
            return dto;
        }
    }
}

/*
 * Stores session, user and screen-filter state in one private SharedPreferences file, with a
 * save/get pair per value. Strings and ints are stored directly, and coordinates as decimal
 * strings. Sport and category filters and facility lists are stored as JSON text from the DTOs'
 * serialize() and read back with their create() factories. Getters do not throw on absent or
 * malformed stored data: they fall back to a fixed default, or to null for the JSON values. Every
 * save calls commit(), which writes synchronously, so a following get sees the new value.
 */
package com.solvezo.solvezo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;
import com.solvezo.solvezo.sgen.model.dto.FilterDTO;
import com.solvezo.solvezo.sgen.model.dto.GroupDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;
import com.solvezo.solvezo.sgen.model.dto.UserDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceUtils {

	/**
	 * Every accessor opens this one file, so all keys below share a namespace and must stay
	 * distinct.
	 */
	private static final String PERSISTENT_DATA = "persistentData";

	// Session
	private static final String PERSISTENT_DATA_TOKEN_SESSION = "tokenSession";
    private static final String PERSISTENT_DATA_APID = "apid";
	private static final String PERSISTENT_DATA_TOKEN_COUNTRY = "country";

	// User info
	private static final String PERSISTENT_DATA_IDPLAYER = "idPlayer";
    private static final String PERSISTENT_DATA_NAME_PLAYER = "namePlayer";
	private static final String PERSISTENT_DATA_AGEPLAYER = "agePlayer";
    private static final String PERSISTENT_DATA_PHOTO_PLAYER = "photoPlayer";

	// Discover activities
	private static final String PERSISTENT_DATA_ACTIVITIES_SEARCH_CENTER_LAT = "activitiesSearchCenterLat";
	/**
	 * Latitude and longitude sit under two separate string keys, written together by
	 * saveActivitiesSearchCenter.
	 */
	private static final String PERSISTENT_DATA_ACTIVITIES_SEARCH_CENTER_LON = "activitiesSearchCenterLon";
	private static final String PERSISTENT_DATA_ACTIVITIES_SEARCH_RADIUS = "activitiesSearchRadius";
    private static final String PERSISTENT_DATA_DISCOVER_ACTIVITIES_SPORT = "disc_act_sport";
    private static final String PERSISTENT_DATA_DISCOVER_ACTIVITIES_CATEGORY = "disc_act_category";

    // Facilities
    private static final String PERSISTENT_DATA_FACILITIES_LIST = "facilities_list";
    /**
     * resetData touches none of the facility keys, so they outlive a session reset.
     */
    private static final String PERSISTENT_DATA_FACILITIES_TEMP_LIST = "facilities_temp_list";
    private static final String PERSISTENT_DATA_FACILITIES_TEMP_PAGE = "facilities_temp_page";
    private static final String PERSISTENT_DATA_FACILITIES_SPORT = "facilities_sport";


    /**
     * METODOS PARA DATOS DE LOGIN
     **/

    /**
     * Este metodo se usa para guardar los datos del usuario
     */
    public static void saveData(Context ctx, UserDTO response) {

        saveSession(ctx, response.getIdSession());
        saveIdPlayer(ctx, response.getIdPlayer());
        saveNamePlayer(ctx, response.getName());
        saveAgePlayer(ctx, response.getAge());
        savePhotoPlayer(ctx, response.getPhoto());

        // The discover search center is taken from the user's lat/lon, so after saveData,
        // getActivitiesSearchCenter returns that point.
        LatLng activitiesSearchCenter = new LatLng(response.getLat(), response.getLon());
        saveActivitiesSearchCenter(ctx, activitiesSearchCenter);
        // The distance is multiplied by 1000 before storing, so a dist of 25 becomes 25000, the
        // same value getActivitiesSearchRadius returns when nothing was saved.
        saveActivitiesSearchRadius(ctx, response.getDist().intValue() * 1000);

    }

    /**
     * Este metodo se usa para resetear los datos de sesion
     */
    public static void resetData(Context ctx) {

        // Only session, name, photo and the two discover filters are cleared. Player id, age,
        // country, APID, search center, radius and the facility keys keep their values.
        saveSession(ctx, "");
        saveNamePlayer(ctx, "");
        savePhotoPlayer(ctx, "");
        saveDiscoverActivitiesSport(ctx, null);
        saveDiscoverActivitiesCategory(ctx, null);

    }

    public static void saveSession(Context ctx, String session) {

		// The framework returns the same SharedPreferences instance for a given name within a
		// process, so reopening it in every accessor is cheap.
		SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();

		editor.putString(PERSISTENT_DATA_TOKEN_SESSION, session);

		editor.commit();
	}

	public static String getSession(Context ctx) {

		SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);

		// resetData writes "" here, which matches this default, so a cleared session and one never
		// set read the same.
		return data.getString(PERSISTENT_DATA_TOKEN_SESSION, "");
	}

    public static void saveAPID(Context ctx, String apid) {

        SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();

        editor.putString(PERSISTENT_DATA_APID, apid);

        editor.commit();
    }

    public static String getAPID(Context ctx) {

        SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);

        return data.getString(PERSISTENT_DATA_APID, "");
    }

	public static void saveIdPlayer(Context ctx, int idPlayer) {

		SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();

		// getTestAB derives its group from this stored id.
		editor.putInt(PERSISTENT_DATA_IDPLAYER, idPlayer);

		editor.commit();
	}

	public static int getIdPlayer(Context ctx) {

		SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);

		return data.getInt(PERSISTENT_DATA_IDPLAYER, 0);
	}

    public static void saveNamePlayer(Context ctx, String name) {

        SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();

        editor.putString(PERSISTENT_DATA_NAME_PLAYER, name);

        editor.commit();
    }

    public static String getNamePlayer(Context ctx) {

        SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);

        return data.getString(PERSISTENT_DATA_NAME_PLAYER, "");
    }

	public static void saveAgePlayer(Context ctx, int age) {

		SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();

		editor.putInt(PERSISTENT_DATA_AGEPLAYER, age);

		editor.commit();
	}

	public static int getAgePlayer(Context ctx) {

		SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);

		return data.getInt(PERSISTENT_DATA_AGEPLAYER, 0);
	}

	public static void saveCountry(Context ctx, String country) {

		SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();

		editor.putString(PERSISTENT_DATA_TOKEN_COUNTRY, country);

		editor.commit();
	}

	public static String getCountry(Context ctx) {

		SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);

		// "ES" is returned until saveCountry stores a value.
		return data.getString(PERSISTENT_DATA_TOKEN_COUNTRY, "ES");
	}

	public static void saveActivitiesSearchCenter(Context ctx, LatLng center) {

		SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();

		editor.putString(PERSISTENT_DATA_ACTIVITIES_SEARCH_CENTER_LAT, "" + center.latitude);
		editor.putString(PERSISTENT_DATA_ACTIVITIES_SEARCH_CENTER_LON, "" + center.longitude);
		editor.commit();

	}

	public static LatLng getActivitiesSearchCenter(Context ctx) {

		LatLng res;
		SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
		String latStr = data.getString(PERSISTENT_DATA_ACTIVITIES_SEARCH_CENTER_LAT, "");
        String lonStr = data.getString(PERSISTENT_DATA_ACTIVITIES_SEARCH_CENTER_LON, "");

		// 404 marks an invalid coordinate
		float resLat = 404.0F, resLon = 404.0F;

		try {
			// Parsing is at float precision. An empty string (nothing saved) throws
			// NumberFormatException and leaves the sentinel in place.
			resLat = Float.parseFloat(latStr);
			resLon = Float.parseFloat(lonStr);
		} catch (NumberFormatException e) {
		}

		// If either half failed, including a latitude that parsed before a longitude that did not,
		// the result is null rather than a partial point.
		if ((resLat == 404.0F) || (resLon == 404.0F)) {
			res = null;
		} else {
			res = new LatLng(resLat, resLon);
		}

		return res;
	}

	public static int getActivitiesSearchRadius(Context ctx) {

		SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);

		return data.getInt(PERSISTENT_DATA_ACTIVITIES_SEARCH_RADIUS, 25000);

	}

	public static void saveActivitiesSearchRadius(Context ctx, int radius) {

		SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();

		editor.putInt(PERSISTENT_DATA_ACTIVITIES_SEARCH_RADIUS, radius);

		editor.commit();

    }

    public static FilterDTO getDiscoverActivitiesCategory(Context ctx) {

        SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);

        FilterDTO filter = null;
        // A missing key gives an empty string, which JSONObject rejects with JSONException, so
        // never-saved filters also come back as null.
        String filterString = data.getString(PERSISTENT_DATA_DISCOVER_ACTIVITIES_CATEGORY, "");
        try {
            filter = FilterDTO.create(new JSONObject(filterString));
        } catch (JSONException e) {
            // Ignore exception, we'll return the default value (null)
        }

        return filter;
    }

    public static void saveDiscoverActivitiesCategory(Context ctx, FilterDTO filter) {

        SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();

        // A null filter, or one whose serialize() throws, removes the key, so the getter then
        // returns null. The two sport setters follow the same rule.
        String filterString = null;
        if (filter != null) {
            try {
                filterString = filter.serialize().toString();
            } catch (JSONException e) {
                // Ignore exception, nothing to do
            }
        }

        if (filterString != null) {
            editor.putString(PERSISTENT_DATA_DISCOVER_ACTIVITIES_CATEGORY, filterString);
        } else {
            editor.remove(PERSISTENT_DATA_DISCOVER_ACTIVITIES_CATEGORY);
        }

        editor.commit();

    }

    public static SportDTO getDiscoverActivitiesSport(Context ctx) {

        SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);

        SportDTO filter = null;
        String filterString = data.getString(PERSISTENT_DATA_DISCOVER_ACTIVITIES_SPORT, "");
        try {
            filter = SportDTO.create(new JSONObject(filterString));
        } catch (JSONException e) {
            // Ignore exception, we'll return the default value (null)
        }

        return filter;
    }

    public static void saveDiscoverActivitiesSport(Context ctx, SportDTO filter) {

        SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();

        String filterString = null;
        if (filter != null) {
            try {
                filterString = filter.serialize().toString();
            } catch (JSONException e) {
                // Ignore exception, nothing to do
            }
        }

        if (filterString != null) {
            editor.putString(PERSISTENT_DATA_DISCOVER_ACTIVITIES_SPORT, filterString);
        } else {
            editor.remove(PERSISTENT_DATA_DISCOVER_ACTIVITIES_SPORT);
        }

        editor.commit();

    }

    public static List<GroupDTO> getFacilitiesList(Context ctx) {
        // The permanent and temporary lists share one codec and differ only in their key.
        return getFacilities(ctx, PERSISTENT_DATA_FACILITIES_LIST);
    }

    public static List<GroupDTO> getFacilitiesTempList(Context ctx) {
        return getFacilities(ctx, PERSISTENT_DATA_FACILITIES_TEMP_LIST);
    }

    private static List<GroupDTO> getFacilities(Context ctx, String item) {

        SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
        // The null default lets a never-written key skip parsing entirely.
        String facilitiesString = data.getString(item, null);
        List<GroupDTO> facilities = new ArrayList<>();

        if (facilitiesString != null) {

            try {
                JSONArray facilitiesJson = new JSONArray(facilitiesString);
                for (int i = 0 ; i < facilitiesJson.length() ; i++) {
                    // The whole loop sits in one try, so elements parsed before a malformed one
                    // are kept.
                    GroupDTO facility = GroupDTO.create(facilitiesJson.getJSONObject(i));
                    facilities.add(facility);
                }
            } catch (JSONException e) {
                // Ignore exception, we'll return what could be parsed (or null)
            }

        }

        // An empty result is reported as null, so a list saved as null or empty reads back as
        // null, never as an empty list.
        if (facilities.isEmpty()) {
            facilities = null;
        }

        return facilities;

    }

    public static void saveFacilitiesList(Context ctx, List<GroupDTO> facilities) {
        saveFacilities(ctx, facilities, PERSISTENT_DATA_FACILITIES_LIST);
    }

    public static void saveFacilitiesTempList(Context ctx, List<GroupDTO> facilities) {
        saveFacilities(ctx, facilities, PERSISTENT_DATA_FACILITIES_TEMP_LIST);
    }

    private static void saveFacilities(Context ctx, List<GroupDTO> facilities, String item) {

        SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();

        JSONArray facilitiesJson = new JSONArray();
        // A null list is written as "[]" instead of removing the key. On read it still becomes
        // null because it holds no elements.
        if (facilities != null) {
            try {
                for (GroupDTO facility : facilities) {
                    // A serialize() failure stops the loop, so only the facilities before it are
                    // stored.
                    facilitiesJson.put(facility.serialize());
                }
            } catch (JSONException e) {
                // Ignore exception, we'll save what was serialized so far
            }
        }

        // Each call overwrites the key with the whole list; nothing is appended.
        editor.putString(item, facilitiesJson.toString());

        editor.commit();

    }

    public static void saveFacilitiesTempPage(Context ctx, int page) {

        SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();

        // The page is stored on its own, so saving a new temp list does not reset it.
        editor.putInt(PERSISTENT_DATA_FACILITIES_TEMP_PAGE, page);

        editor.commit();

    }

    public static int getFacilitiesTempPage(Context ctx) {

        SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);

        return data.getInt(PERSISTENT_DATA_FACILITIES_TEMP_PAGE, 0);

    }

    /**
     * The facility sport has its own key, separate from the discover sport filter, and uses the
     * same parse-or-null handling.
     */
    public static SportDTO getFacilitiesSport(Context ctx) {

        SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);

        SportDTO filter = null;
        String filterString = data.getString(PERSISTENT_DATA_FACILITIES_SPORT, "");
        try {
            filter = SportDTO.create(new JSONObject(filterString));
        } catch (JSONException e) {
            // Ignore exception, we'll return the default value (null)
        }

        return filter;
    }

    public static void saveFacilitiesSport(Context ctx, SportDTO filter) {

        SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();

        String filterString = null;
        if (filter != null) {
            try {
                filterString = filter.serialize().toString();
            } catch (JSONException e) {
                // Ignore exception, nothing to do
            }
        }

        if (filterString != null) {
            editor.putString(PERSISTENT_DATA_FACILITIES_SPORT, filterString);
        } else {
            editor.remove(PERSISTENT_DATA_FACILITIES_SPORT);
        }

        editor.commit();

    }

    public static void savePhotoPlayer(Context ctx, String playerPhoto) {

		SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();

		editor.putString(PERSISTENT_DATA_PHOTO_PLAYER, playerPhoto);

		editor.commit();
    }

    public static String getPhotoPlayer(Context ctx) {

		SharedPreferences data = ctx.getSharedPreferences(PERSISTENT_DATA, Context.MODE_PRIVATE);

		// The empty string is both the default and what resetData writes, so the two cases read
		// the same.
		return data.getString(PERSISTENT_DATA_PHOTO_PLAYER, "");
    }

	public static boolean getTestAB(Context ctx) {

		// The player id parity decides the A/B test group
		int idPlayer = getIdPlayer(ctx);

		// Even ids, including the 0 returned when none is saved, give true. Odd ids give false,
		// negative ones too, since -1 % 2 is -1.
		return (idPlayer % 2 == 0);
	}
}

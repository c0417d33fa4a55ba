/*
 * Helpers for lists of activities and for building the query strings that filter activities.
 * groupActivitiesByLocation, joinedSportsString and sameSportActivities read the coordinates and
 * sport of each ActivityDTO. Each queryParameters method gathers key=value pieces from
 * createBooleanFilter and createIntegerFilter, using the key constants below. It joins them with &
 * and puts useFilters=true& in front. queryParametersForActivityFilters treats the sentinel sport
 * ids ALL_SPORTS_ID and MY_SPORTS_ID in a special way.
 */
package com.solvezo.solvezo.utils;

import com.google.android.gms.maps.model.LatLng;
import com.solvezo.solvezo.sgen.model.dto.ActivityDTO;
import com.solvezo.solvezo.sgen.model.dto.FilterDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityUtils {

	/**
	 * Sentinel ids below zero. queryParametersForActivityFilters treats -2 as the player's own
	 * sports, and treats any other negative id, including -1, as no sport restriction.
	 */
	public static final int ALL_SPORTS_ID = -1;
	public static final int MY_SPORTS_ID = -2;

	/**
	 * Activities whose coordinates are exactly equal go into one list, because LatLng compares by
	 * value. Within each list the input order is kept, but the map has no defined order. An empty
	 * input gives an empty map.
	 */
	public static Map<LatLng, List<ActivityDTO>> groupActivitiesByLocation(final List<ActivityDTO> activities) {
		Map<LatLng, List<ActivityDTO>> res = new HashMap<LatLng, List<ActivityDTO>>();
		for (ActivityDTO activity : activities) {
			LatLng location = new LatLng(activity.getLocationLat(), activity.getLocationLong());
			List<ActivityDTO> activitiesInLocation = res.get(location);
			if (activitiesInLocation == null) {
				activitiesInLocation = new ArrayList<ActivityDTO>();
				res.put(location, activitiesInLocation);
			}
			activitiesInLocation.add(activity);
		}
		return res;
	}

	/**
	 * The HashSet drops duplicate names, so two tennis activities and one football activity give
	 * each name once, in no defined order, separated by a comma and a space.
	 */
	public static String joinedSportsString(final List<ActivityDTO> activities) {
		Set<String> sports = new HashSet<String>();
		for (ActivityDTO activity : activities)
			sports.add(activity.getSport().getName());
		return StringUtils.join(sports, ", ");
	}

	/**
	 * Returns true only if the list is non-empty and every activity has the first activity's sport
	 * id; an empty list gives false.
	 */
	public static boolean sameSportActivities(final List<ActivityDTO> activities) {
		if (!activities.isEmpty()) {
			int sportId = activities.get(0).getSport().getId();
			for (ActivityDTO activity : activities)
				if (activity.getSport().getId() != sportId)
					return false;
			return true;
		}
		return false;
	}

	/**
	 * Prefix placed before every joined query string; its trailing & links it to the first filter.
	 */
	public static final String UseFiltersStringFormat = "useFilters=true&";
	public static final String YWPActivityFilterMyAge = "usePlayerRestrictionsAge";
	public static final String YWPActivityFilterMyLevel = "usePlayerRestrictionsLevel";
	public static final String YWPActivityFilterMySex = "usePlayerRestrictionsSex";
	public static final String YWPActivityFilterMySports = "usePlayerRestrictionsSports";
	public static final String YWPactivityFilterSport = "idSport";
	public static final String YWPActivityFilterPlayer = "idPlayer";
	public static final String YWPActivityFilterMyActivities = "onlyMyActivities";
	public static final String YWPActivityFilterInvitations = "onlyInvitations";
	public static final String YWPActivityFilterNotFull = "onlyWithEmptyPlaces";

	public static final String YWPActivityFilterClub = "idClub";
	public static final String YWPactivityFilterGroup = "idGroup";

	public static String createBooleanFilter(final String ywpFilter) {
		return createBooleanFilter(ywpFilter, true);
	}
	/**
	 * A null key gives an empty string; otherwise, for example, (onlyInvitations, false) gives
	 * onlyInvitations=false.
	 */
	public static String createBooleanFilter(final String ywpFilter, final boolean value) {
		return ywpFilter != null ? (value ? ywpFilter + "=true" : ywpFilter + "=false") : "";
	}
	/**
	 * A null key gives an empty string; otherwise, for example, (idSport, 5) gives idSport=5.
	 */
	public static String createIntegerFilter(final String ywpFilter, final int value) {
		return ywpFilter != null ? ywpFilter + "=" + value : "";
	}

	/**
	 * Builds the query for the general activity list from an optional named filter, the not-full,
	 * age, level and sex flags set to true, and a sport part chosen by id. For sport id 5 and a
	 * null filter, the pieces are onlyWithEmptyPlaces=true, usePlayerRestrictionsAge=true,
	 * usePlayerRestrictionsLevel=true, usePlayerRestrictionsSex=true, idSport=5 and
	 * usePlayerRestrictionsSports=false, joined with & after useFilters=true&.
	 */
	public static String queryParametersForActivityFilters(final FilterDTO filter, final SportDTO sport) {
		List<String> filters = new ArrayList<String>();
		// A filter with a null or empty name adds nothing; otherwise it adds name=value.
		if (filter != null && !StringUtils.isNullOrEmpty(filter.getFilterName()))
			filters.add(filter.getFilterName() + "=" + filter.getFilterValue());
		filters.add(createBooleanFilter(YWPActivityFilterNotFull));
		filters.add(createBooleanFilter(YWPActivityFilterMyAge));
		filters.add(createBooleanFilter(YWPActivityFilterMyLevel));
		filters.add(createBooleanFilter(YWPActivityFilterMySex));
		// MY_SPORTS_ID turns on the own-sports restriction. A real id of zero or above selects
		// that sport and turns the restriction off. A null sport, ALL_SPORTS_ID or any other
		// negative id turns it off and adds no sport key.
		if (sport != null && sport.getId() == ActivityUtils.MY_SPORTS_ID) {
			filters.add(createBooleanFilter(YWPActivityFilterMySports));
		} else if (sport != null && sport.getId() >= 0) {
			filters.add(createIntegerFilter(YWPactivityFilterSport, sport.getId()));
			filters.add(createBooleanFilter(ActivityUtils.YWPActivityFilterMySports, false));
		} else {
			filters.add(createBooleanFilter(YWPActivityFilterMySports, false));
		}

		// By this point the list holds at least five entries, so the prefix is always added.
		return !filters.isEmpty() ? UseFiltersStringFormat + StringUtils.join(filters, "&") : "";
	}

	/**
	 * Sets onlyMyActivities and onlyInvitations to true and all four player restriction flags to
	 * false.
	 */
	public static String queryParametersForMyActivities() {
		List<String> filters = new ArrayList<String>();
		filters.add(createBooleanFilter(YWPActivityFilterMyActivities));
		filters.add(createBooleanFilter(YWPActivityFilterInvitations));
		filters.add(createBooleanFilter(YWPActivityFilterMyAge, false));
		filters.add(createBooleanFilter(YWPActivityFilterMyLevel, false));
		filters.add(createBooleanFilter(YWPActivityFilterMySex, false));
		filters.add(createBooleanFilter(YWPActivityFilterMySports, false));

		return !filters.isEmpty() ? UseFiltersStringFormat + StringUtils.join(filters, "&") : "";
	}
	
	/**
	 * Adds the given player id as written, even if it is zero or negative, with
	 * onlyMyActivities=true and the four restriction flags set to false.
	 */
	public static String queryParametersForPlayer(final int idPlayer) {
		List<String> filters = new ArrayList<String>();
		filters.add(createIntegerFilter(YWPActivityFilterPlayer, idPlayer));
		filters.add(createBooleanFilter(YWPActivityFilterMyActivities));
		filters.add(createBooleanFilter(YWPActivityFilterMyAge, false));
		filters.add(createBooleanFilter(YWPActivityFilterMyLevel, false));
		filters.add(createBooleanFilter(YWPActivityFilterMySex, false));
		filters.add(createBooleanFilter(YWPActivityFilterMySports, false));

		return !filters.isEmpty() ? UseFiltersStringFormat + StringUtils.join(filters, "&") : "";
	}

	/**
	 * Club and group ids of zero or less are left out, so (0, 7) adds only idGroup=7. Unlike the
	 * player queries, this one sets the age, level and sex restrictions to true.
	 */
	public static String queryParametersForClubGroup(final int idClub, final int idGroup) {
		List<String> filters = new ArrayList<String>();
		if (idClub > 0) 
			filters.add(createIntegerFilter(YWPActivityFilterClub, idClub));
		if (idGroup > 0) 
			filters.add(createIntegerFilter(YWPactivityFilterGroup, idGroup));
		filters.add(createBooleanFilter(YWPActivityFilterMyAge));
		filters.add(createBooleanFilter(YWPActivityFilterMyLevel));
		filters.add(createBooleanFilter(YWPActivityFilterMySex));
		filters.add(createBooleanFilter(YWPActivityFilterMySports, false));

		return !filters.isEmpty() ? UseFiltersStringFormat + StringUtils.join(filters, "&") : "";
	}

	/**
	 * Sends the sport city id under the idGroup key and sets every restriction flag to false.
	 */
	public static String queryParametersForSportCity(final int idSportCity) {
		List<String> filters = new ArrayList<String>();
		filters.add(createIntegerFilter(YWPactivityFilterGroup, idSportCity));
		filters.add(createBooleanFilter(YWPActivityFilterMyAge, false));
		filters.add(createBooleanFilter(YWPActivityFilterMyLevel, false));
		filters.add(createBooleanFilter(YWPActivityFilterMySex, false));
		filters.add(createBooleanFilter(YWPActivityFilterMySports, false));
		return !filters.isEmpty() ? UseFiltersStringFormat + StringUtils.join(filters, "&") : "";
	}
}

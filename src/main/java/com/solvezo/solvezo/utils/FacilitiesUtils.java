/*
 * Filters and sorts lists of facility groups. filterFacilities keeps groups that offer a given
 * sport and whose name contains the search text, comparing both after lower-casing and removing
 * accents. orderFacilitiesByDistance sorts a list in place by distance from a location. It uses
 * distanceOrNull, so groups whose distance can't be computed go to the end.
 */
package com.solvezo.solvezo.utils;

import android.location.Location;

import com.solvezo.solvezo.sgen.model.dto.GroupDTO;
import com.solvezo.solvezo.sgen.model.dto.SportDTO;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FacilitiesUtils {

	/**
	 * With a null list, or with neither a non-empty filter nor a sport id, the same input list
	 * object is returned. Otherwise a group must pass every criterion that was given.
	 */
	public static List<GroupDTO> filterFacilities(final List<GroupDTO> groups, final String filter, final Integer sportId) {
		List<GroupDTO> filteredGroups = new ArrayList<GroupDTO>();
		String filterNormalized = null;
		if (!StringUtils.isNullOrEmpty(filter))
			filterNormalized = Normalizer.normalize(filter.toLowerCase(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
		if (groups == null || (filterNormalized == null && sportId == null)) {
			filteredGroups = groups;
		} else {
			for (GroupDTO group : groups) {
				if (sportId != null) {
					boolean sportFound = false;
					for (SportDTO sport : group.getSports()) {
						// The Integer ids compare by value through equals.
						if (sport.getId().equals(sportId)) {
							sportFound = true;
							break;
						}
					}
					if (!sportFound)
						continue;
				}
				if (filterNormalized != null) {
					String clubNameNormalized = Normalizer.normalize(group.getClubGroupName().toLowerCase(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
					if (!clubNameNormalized.contains(filterNormalized)) {
						continue;
					}
				}
				filteredGroups.add(group);
			}
		}
		return filteredGroups;
	}
	
	/**
	 * Sorts the caller's list in place by ascending distance; a null list or location leaves it
	 * unchanged.
	 */
	public static void orderFacilitiesByDistance(final List<GroupDTO> facilities, final Location location) {
		if (location != null && facilities != null) { 
			Comparator<GroupDTO> groupDistanceComparator = new Comparator<GroupDTO>() {
	
				@Override
				public int compare(GroupDTO lhs, GroupDTO rhs) {
					int res = 0;
					Float distanceLHS = distanceOrNull(location, lhs);
					Float distanceRHS = distanceOrNull(location, rhs);
					// Groups without a distance sort after every group that has one, and compare
					// equal to each other.
					if (distanceLHS == null) {
						res = distanceRHS == null ? 0 : 1;
					} else if (distanceRHS == null) {
						res = -1;
					} else {
						res = distanceLHS.compareTo(distanceRHS);
					}
					return res;
				}
			};
			Collections.sort(facilities, groupDistanceComparator);
		}
	}

	/**
	 * Any NullPointerException while computing the distance is printed and turned into null.
	 */
	private static Float distanceOrNull(final Location location, final GroupDTO group) {
		try {
			return MapUtils.distanceFromLocation(location, group.getLocationLat(), group.getLocationLong());
		} catch (NullPointerException exception) {
			exception.printStackTrace();
			return null;
		}
	}
}

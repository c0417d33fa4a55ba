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
	 * With a null list, or with neither filter nor sport given, the input list itself is returned,
	 * not a copy; otherwise a new list is built.
	 */
	public static List<GroupDTO> filterFacilities(final List<GroupDTO> groups, final String filter, final Integer sportId) {
		List<GroupDTO> filteredGroups = new ArrayList<GroupDTO>();
		String filterUpper = null;
		if (!StringUtils.isNullOrEmpty(filter))
			filterUpper = Normalizer.normalize(filter.toLowerCase(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
		if (groups == null || (filterUpper == null && sportId == null)) {
			filteredGroups = groups;
		} else {
			for (GroupDTO group : groups) {
				if (sportId != null) {
					boolean sportFound = false;
					for (SportDTO sport : group.getSports()) {
						if (sport.getId().equals(sportId)) {
							sportFound = true;
							break;
						}
					}
					if (!sportFound)
						continue;
				}
				if (filterUpper != null) {
					String clubNameUpper = Normalizer.normalize(group.getClubGroupName().toLowerCase(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
					if (!clubNameUpper.contains(filterUpper)) {
						continue;
					}
				}
				filteredGroups.add(group);
			}
		}
		return filteredGroups;
	}
	
	/**
	 * Sorts the list in place, nearest first; it is a no-op when either argument is null.
	 */
	public static void orderFacilitiesByDistance(final List<GroupDTO> facilities, final Location location) {
		if (location != null && facilities != null) { 
			Comparator<GroupDTO> groupDistanceComparator = new Comparator<GroupDTO>() {
	
				@Override
				public int compare(GroupDTO lhs, GroupDTO rhs) {
					int res = 0;
					try {
						Float distanceLHS = MapUtils.distanceFromLocation(location, lhs.getLocationLat(), lhs.getLocationLong());
						Float distanceRHS = MapUtils.distanceFromLocation(location, rhs.getLocationLat(), rhs.getLocationLong());
						res = distanceLHS.compareTo(distanceRHS);
					} catch (NullPointerException exception) {
						res = 0;
						exception.printStackTrace();
					}
					return res;
				}
			};
			Collections.sort(facilities, groupDistanceComparator);
		}
	}
}

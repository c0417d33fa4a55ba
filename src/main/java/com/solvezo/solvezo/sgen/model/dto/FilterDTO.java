/*
 * A filter entry keyed by an integer id that can be passed between Android components as a
 * Parcelable. Ids 0 to 4 each map to a title string resource and an analytics event name, and any
 * other id falls back to a default value.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class FilterDTO extends SolvezoDTOBundle.BaseFilterDTO {

	/**
	 * Android looks up this public static field by name when it rebuilds a FilterDTO from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<FilterDTO> CREATOR = new Parcelable.Creator<FilterDTO>() {
		@Override
		public FilterDTO createFromParcel(Parcel in) {
			return new FilterDTO(in);
		}
		@Override
		public FilterDTO[] newArray(int size) {
			return new FilterDTO[size];
		}
	};
	
	/**
	 * Builds a placeholder whose total and pending counts are both 0. For example, emptyWithId(3)
	 * yields the invites entry with nothing to count.
	 */
	public static FilterDTO emptyWithId(int idFilter) {
		FilterDTO filter = new FilterDTO();
		filter.setId(idFilter);
		filter.setCountTotal(0);
		filter.setCountPendingToReview(0);
		return filter;
	}
	
	public FilterDTO() {
		super();
	}

	public FilterDTO(Parcel in) {
		super(in);
	}
	
	/**
	 * Id 0 is the all-categories entry, the same case 0 used by both switches below.
	 */
	public boolean isCategoryAll() {
		return getId() == 0;
	}
	
	/**
	 * Any id outside 0 to 4 returns 0, which Android treats as no resource, so callers need to
	 * check the result before resolving it.
	 */
	public int localizedResourceTitle() {
		switch(getId()) {
			case 0:
				return R.string.filters_category_all;
			case 1:
				return R.string.filters_category_my_friends;
			case 2:
				return R.string.filters_category_my_activities;
			case 3:
				return R.string.filters_category_invites;
			case 4:
				return R.string.filters_category_my_groups;
			default:
				return 0;
		}
	}
	
	/**
	 * Uses the same id mapping as localizedResourceTitle, but an unknown id yields an empty event
	 * name instead of 0.
	 */
	public String analyticsEvent() {
		switch(getId()) {
			case 0:
				return "FILTERACTIVITIES_ALLCATEGORIES";
			case 1:
				return "FILTERACTIVITIES_MYFRIENDS";
			case 2:
				return "FILTERACTIVITIES_MYACTIVITIES";
			case 3:
				return "FILTERACTIVITIES_INVITATIONS";
			case 4:
				return "FILTERACTIVITIES_MYGROUPS";
			default:
				return "";
		}
	}
}

/*
 * A Parcelable request type used when fetching a list of activities. The base class supplies all
 * fields, while this class only adds the Android creator and constructors.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetActivitiesRequestDTO extends SolvezoDTOBundle.BaseGetActivitiesRequestDTO {

	public static final Parcelable.Creator<GetActivitiesRequestDTO> CREATOR = new Parcelable.Creator<GetActivitiesRequestDTO>() {
		@Override
		public GetActivitiesRequestDTO createFromParcel(Parcel in) {
			return new GetActivitiesRequestDTO(in);
		}
		@Override
		public GetActivitiesRequestDTO[] newArray(int size) {
			return new GetActivitiesRequestDTO[size];
		}
	};
	
	public GetActivitiesRequestDTO() {
		super();
	}

	/**
	 * Used by CREATOR to restore an instance, and it relies on the base class to read the fields
	 * in the order they were written.
	 */
	public GetActivitiesRequestDTO(Parcel in) {
		super(in);
	}
}

/*
 * A Parcelable response type holding the result of fetching activities. It keeps no fields of its
 * own, so its contents are defined by the inherited base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetActivitiesResponseDTO extends SolvezoDTOBundle.BaseGetActivitiesResponseDTO {

	/**
	 * The field has to stay public, static and named CREATOR, or Android cannot unparcel this
	 * type.
	 */
	public static final Parcelable.Creator<GetActivitiesResponseDTO> CREATOR = new Parcelable.Creator<GetActivitiesResponseDTO>() {
		@Override
		public GetActivitiesResponseDTO createFromParcel(Parcel in) {
			return new GetActivitiesResponseDTO(in);
		}
		@Override
		public GetActivitiesResponseDTO[] newArray(int size) {
			return new GetActivitiesResponseDTO[size];
		}
	};
	
	public GetActivitiesResponseDTO() {
		super();
	}

	public GetActivitiesResponseDTO(Parcel in) {
		super(in);
	}
}

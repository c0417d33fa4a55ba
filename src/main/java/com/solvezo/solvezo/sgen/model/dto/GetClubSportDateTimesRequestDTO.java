/*
 * A Parcelable request type asking for the date and time options of a club sport. It has no fields
 * of its own, so callers fill it through the inherited setters after using the empty constructor.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetClubSportDateTimesRequestDTO extends SolvezoDTOBundle.BaseGetClubSportDateTimesRequestDTO {

	public static final Parcelable.Creator<GetClubSportDateTimesRequestDTO> CREATOR = new Parcelable.Creator<GetClubSportDateTimesRequestDTO>() {
		@Override
		public GetClubSportDateTimesRequestDTO createFromParcel(Parcel in) {
			return new GetClubSportDateTimesRequestDTO(in);
		}
		@Override
		public GetClubSportDateTimesRequestDTO[] newArray(int size) {
			return new GetClubSportDateTimesRequestDTO[size];
		}
	};
	
	public GetClubSportDateTimesRequestDTO() {
		super();
	}

	/**
	 * Used only by CREATOR, this constructor relies entirely on the base class to restore every
	 * field from the Parcel.
	 */
	public GetClubSportDateTimesRequestDTO(Parcel in) {
		super(in);
	}
}

/*
 * A Parcelable response type holding the date and time options of a club sport. The contents are
 * defined by the inherited base class, and this class adds only the parceling hooks.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetClubSportDateTimesResponseDTO extends SolvezoDTOBundle.BaseGetClubSportDateTimesResponseDTO {

	/**
	 * createFromParcel returns this concrete subtype, so a receiver can cast an unparceled object
	 * to it directly.
	 */
	public static final Parcelable.Creator<GetClubSportDateTimesResponseDTO> CREATOR = new Parcelable.Creator<GetClubSportDateTimesResponseDTO>() {
		@Override
		public GetClubSportDateTimesResponseDTO createFromParcel(Parcel in) {
			return new GetClubSportDateTimesResponseDTO(in);
		}
		@Override
		public GetClubSportDateTimesResponseDTO[] newArray(int size) {
			return new GetClubSportDateTimesResponseDTO[size];
		}
	};
	
	public GetClubSportDateTimesResponseDTO() {
		super();
	}

	public GetClubSportDateTimesResponseDTO(Parcel in) {
		super(in);
	}
}

/*
 * A Parcelable response type carrying a club group. All data comes from the base class, and this
 * class only adds the creator and the constructors.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetClubGroupResponseDTO extends SolvezoDTOBundle.BaseGetClubGroupResponseDTO {

	/**
	 * The creator must keep this exact name and stay public static, or unparceling this type fails
	 * at run time.
	 */
	public static final Parcelable.Creator<GetClubGroupResponseDTO> CREATOR = new Parcelable.Creator<GetClubGroupResponseDTO>() {
		@Override
		public GetClubGroupResponseDTO createFromParcel(Parcel in) {
			return new GetClubGroupResponseDTO(in);
		}
		@Override
		public GetClubGroupResponseDTO[] newArray(int size) {
			return new GetClubGroupResponseDTO[size];
		}
	};
	
	public GetClubGroupResponseDTO() {
		super();
	}

	public GetClubGroupResponseDTO(Parcel in) {
		super(in);
	}
}

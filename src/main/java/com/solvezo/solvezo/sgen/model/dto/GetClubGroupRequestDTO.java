/*
 * A Parcelable request type for fetching a club group. It wraps the inherited base class so the
 * concrete type can be written to and read back from a Parcel.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetClubGroupRequestDTO extends SolvezoDTOBundle.BaseGetClubGroupRequestDTO {

	public static final Parcelable.Creator<GetClubGroupRequestDTO> CREATOR = new Parcelable.Creator<GetClubGroupRequestDTO>() {
		@Override
		public GetClubGroupRequestDTO createFromParcel(Parcel in) {
			return new GetClubGroupRequestDTO(in);
		}
		@Override
		public GetClubGroupRequestDTO[] newArray(int size) {
			return new GetClubGroupRequestDTO[size];
		}
	};
	
	public GetClubGroupRequestDTO() {
		super();
	}

	/**
	 * Delegates parsing to the base class, which has to read fields in the same order it wrote
	 * them.
	 */
	public GetClubGroupRequestDTO(Parcel in) {
		super(in);
	}
}

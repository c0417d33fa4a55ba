/*
 * A Parcelable response type for a club search. Every field it carries is inherited, and this
 * class only adds the creator and the two constructors.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class FindClubsResponseDTO extends SolvezoDTOBundle.BaseFindClubsResponseDTO {

	public static final Parcelable.Creator<FindClubsResponseDTO> CREATOR = new Parcelable.Creator<FindClubsResponseDTO>() {
		@Override
		public FindClubsResponseDTO createFromParcel(Parcel in) {
			return new FindClubsResponseDTO(in);
		}
		@Override
		public FindClubsResponseDTO[] newArray(int size) {
			return new FindClubsResponseDTO[size];
		}
	};
	
	public FindClubsResponseDTO() {
		super();
	}

	/**
	 * Reading the Parcel is left entirely to the base constructor, so the field order is whatever
	 * the base class defines.
	 */
	public FindClubsResponseDTO(Parcel in) {
		super(in);
	}
}

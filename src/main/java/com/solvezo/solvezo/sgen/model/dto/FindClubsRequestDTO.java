/*
 * A Parcelable request type for finding clubs that declares no fields of its own. Its data and
 * accessors come from the inherited base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class FindClubsRequestDTO extends SolvezoDTOBundle.BaseFindClubsRequestDTO {

	/**
	 * Android locates this static creator by name when unparceling, and both methods return this
	 * concrete subtype.
	 */
	public static final Parcelable.Creator<FindClubsRequestDTO> CREATOR = new Parcelable.Creator<FindClubsRequestDTO>() {
		@Override
		public FindClubsRequestDTO createFromParcel(Parcel in) {
			return new FindClubsRequestDTO(in);
		}
		@Override
		public FindClubsRequestDTO[] newArray(int size) {
			return new FindClubsRequestDTO[size];
		}
	};
	
	public FindClubsRequestDTO() {
		super();
	}

	public FindClubsRequestDTO(Parcel in) {
		super(in);
	}
}

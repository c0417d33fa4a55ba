/*
 * A Parcelable response type for a friends search. It holds only inherited data and exists so the
 * concrete class can be rebuilt through CREATOR.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class FriendsSearchResponseDTO extends SolvezoDTOBundle.BaseFriendsSearchResponseDTO {

	/**
	 * newArray only allocates a typed array of nulls, and createFromParcel fills each object from
	 * the Parcel.
	 */
	public static final Parcelable.Creator<FriendsSearchResponseDTO> CREATOR = new Parcelable.Creator<FriendsSearchResponseDTO>() {
		@Override
		public FriendsSearchResponseDTO createFromParcel(Parcel in) {
			return new FriendsSearchResponseDTO(in);
		}
		@Override
		public FriendsSearchResponseDTO[] newArray(int size) {
			return new FriendsSearchResponseDTO[size];
		}
	};
	
	public FriendsSearchResponseDTO() {
		super();
	}

	public FriendsSearchResponseDTO(Parcel in) {
		super(in);
	}
}

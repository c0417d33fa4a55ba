/*
 * A Parcelable request type for a friends search. It adds no state, so building one with the
 * no-argument constructor and then setting the inherited fields is how it gets filled.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class FriendsSearchRequestDTO extends SolvezoDTOBundle.BaseFriendsSearchRequestDTO {

	public static final Parcelable.Creator<FriendsSearchRequestDTO> CREATOR = new Parcelable.Creator<FriendsSearchRequestDTO>() {
		@Override
		public FriendsSearchRequestDTO createFromParcel(Parcel in) {
			return new FriendsSearchRequestDTO(in);
		}
		@Override
		public FriendsSearchRequestDTO[] newArray(int size) {
			return new FriendsSearchRequestDTO[size];
		}
	};
	
	public FriendsSearchRequestDTO() {
		super();
	}

	/**
	 * Delegates the whole read to the base class, so the Parcel must be one written by this same
	 * type.
	 */
	public FriendsSearchRequestDTO(Parcel in) {
		super(in);
	}
}

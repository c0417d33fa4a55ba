/*
 * A Parcelable request type for fetching a single activity. Its fields and accessors are all
 * inherited, and only the creator and the constructors are declared here.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetActivityRequestDTO extends SolvezoDTOBundle.BaseGetActivityRequestDTO {

	public static final Parcelable.Creator<GetActivityRequestDTO> CREATOR = new Parcelable.Creator<GetActivityRequestDTO>() {
		@Override
		public GetActivityRequestDTO createFromParcel(Parcel in) {
			return new GetActivityRequestDTO(in);
		}
		@Override
		public GetActivityRequestDTO[] newArray(int size) {
			return new GetActivityRequestDTO[size];
		}
	};
	
	public GetActivityRequestDTO() {
		super();
	}

	/**
	 * All fields are read by the base constructor from the Parcel positioned at this object's
	 * data.
	 */
	public GetActivityRequestDTO(Parcel in) {
		super(in);
	}
}

/*
 * A Parcelable request type asking for the default values used when creating an activity. It
 * carries no fields of its own, so everything it holds is set through the accessors inherited from
 * the base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetCreateActivityDefaultValuesRequestDTO extends SolvezoDTOBundle.BaseGetCreateActivityDefaultValuesRequestDTO {

	public static final Parcelable.Creator<GetCreateActivityDefaultValuesRequestDTO> CREATOR = new Parcelable.Creator<GetCreateActivityDefaultValuesRequestDTO>() {
		@Override
		public GetCreateActivityDefaultValuesRequestDTO createFromParcel(Parcel in) {
			return new GetCreateActivityDefaultValuesRequestDTO(in);
		}
		@Override
		public GetCreateActivityDefaultValuesRequestDTO[] newArray(int size) {
			return new GetCreateActivityDefaultValuesRequestDTO[size];
		}
	};
	
	public GetCreateActivityDefaultValuesRequestDTO() {
		super();
	}

	/**
	 * This constructor is reached through CREATOR when the object is rebuilt, and it leaves the
	 * reading of every field from the Parcel to the base class.
	 */
	public GetCreateActivityDefaultValuesRequestDTO(Parcel in) {
		super(in);
	}
}

/*
 * A Parcelable response type carrying a single activity. It has no state of its own beyond what
 * the base class defines.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetActivityResponseDTO extends SolvezoDTOBundle.BaseGetActivityResponseDTO {

	/**
	 * Android uses this static creator to restore the object, and each call to createFromParcel
	 * builds a new instance.
	 */
	public static final Parcelable.Creator<GetActivityResponseDTO> CREATOR = new Parcelable.Creator<GetActivityResponseDTO>() {
		@Override
		public GetActivityResponseDTO createFromParcel(Parcel in) {
			return new GetActivityResponseDTO(in);
		}
		@Override
		public GetActivityResponseDTO[] newArray(int size) {
			return new GetActivityResponseDTO[size];
		}
	};
	
	public GetActivityResponseDTO() {
		super();
	}

	public GetActivityResponseDTO(Parcel in) {
		super(in);
	}
}

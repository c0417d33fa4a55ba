/*
 * A Parcelable response type carrying the messages of an activity. All data comes from the
 * inherited base class, and this file only adds the creator and the two constructors.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetActivityMessagesResponseDTO extends SolvezoDTOBundle.BaseGetActivityMessagesResponseDTO {

	/**
	 * Returning this subtype from createFromParcel keeps the concrete class intact after
	 * unparceling, rather than only its base type.
	 */
	public static final Parcelable.Creator<GetActivityMessagesResponseDTO> CREATOR = new Parcelable.Creator<GetActivityMessagesResponseDTO>() {
		@Override
		public GetActivityMessagesResponseDTO createFromParcel(Parcel in) {
			return new GetActivityMessagesResponseDTO(in);
		}
		@Override
		public GetActivityMessagesResponseDTO[] newArray(int size) {
			return new GetActivityMessagesResponseDTO[size];
		}
	};
	
	public GetActivityMessagesResponseDTO() {
		super();
	}

	public GetActivityMessagesResponseDTO(Parcel in) {
		super(in);
	}
}

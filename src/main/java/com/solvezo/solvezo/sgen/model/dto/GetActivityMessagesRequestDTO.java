/*
 * A Parcelable request type for fetching the messages of one activity. It only wraps the inherited
 * base class so that this concrete type survives a round trip through a Parcel.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetActivityMessagesRequestDTO extends SolvezoDTOBundle.BaseGetActivityMessagesRequestDTO {

	public static final Parcelable.Creator<GetActivityMessagesRequestDTO> CREATOR = new Parcelable.Creator<GetActivityMessagesRequestDTO>() {
		@Override
		public GetActivityMessagesRequestDTO createFromParcel(Parcel in) {
			return new GetActivityMessagesRequestDTO(in);
		}
		@Override
		public GetActivityMessagesRequestDTO[] newArray(int size) {
			return new GetActivityMessagesRequestDTO[size];
		}
	};
	
	public GetActivityMessagesRequestDTO() {
		super();
	}

	/**
	 * Hands the Parcel unchanged to the base constructor, which does all of the reading, so this
	 * class itself parses nothing.
	 */
	public GetActivityMessagesRequestDTO(Parcel in) {
		super(in);
	}
}

/*
 * A Parcelable response type listing the players of an activity. The class is final and only adds
 * the parceling plumbing on top of the inherited fields.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetActivityPlayersResponseDTO extends SolvezoDTOBundle.BaseGetActivityPlayersResponseDTO {

	/**
	 * Android resolves this creator by name, and its newArray returns an array of nulls of the
	 * requested size.
	 */
	public static final Parcelable.Creator<GetActivityPlayersResponseDTO> CREATOR = new Parcelable.Creator<GetActivityPlayersResponseDTO>() {
		@Override
		public GetActivityPlayersResponseDTO createFromParcel(Parcel in) {
			return new GetActivityPlayersResponseDTO(in);
		}
		@Override
		public GetActivityPlayersResponseDTO[] newArray(int size) {
			return new GetActivityPlayersResponseDTO[size];
		}
	};
	
	public GetActivityPlayersResponseDTO() {
		super();
	}

	public GetActivityPlayersResponseDTO(Parcel in) {
		super(in);
	}
}

/*
 * A Parcelable request type for fetching the players of an activity. It declares no fields, so
 * whatever it sends is set through the accessors it inherits.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetActivityPlayersRequestDTO extends SolvezoDTOBundle.BaseGetActivityPlayersRequestDTO {

	public static final Parcelable.Creator<GetActivityPlayersRequestDTO> CREATOR = new Parcelable.Creator<GetActivityPlayersRequestDTO>() {
		@Override
		public GetActivityPlayersRequestDTO createFromParcel(Parcel in) {
			return new GetActivityPlayersRequestDTO(in);
		}
		@Override
		public GetActivityPlayersRequestDTO[] newArray(int size) {
			return new GetActivityPlayersRequestDTO[size];
		}
	};
	
	public GetActivityPlayersRequestDTO() {
		super();
	}

	/**
	 * Reading is delegated to the base class, so changing what the base writes changes what this
	 * constructor restores.
	 */
	public GetActivityPlayersRequestDTO(Parcel in) {
		super(in);
	}
}

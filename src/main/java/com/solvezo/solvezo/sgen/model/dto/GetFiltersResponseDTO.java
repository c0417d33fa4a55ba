/*
 * A Parcelable response type carrying filters. All of its data comes from the inherited base
 * class, and this file declares no fields beyond the creator.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetFiltersResponseDTO extends SolvezoDTOBundle.BaseGetFiltersResponseDTO {

	/**
	 * The creator lets Android rebuild this concrete type, and it must remain public, static and
	 * named CREATOR.
	 */
	public static final Parcelable.Creator<GetFiltersResponseDTO> CREATOR = new Parcelable.Creator<GetFiltersResponseDTO>() {
		@Override
		public GetFiltersResponseDTO createFromParcel(Parcel in) {
			return new GetFiltersResponseDTO(in);
		}
		@Override
		public GetFiltersResponseDTO[] newArray(int size) {
			return new GetFiltersResponseDTO[size];
		}
	};
	
	public GetFiltersResponseDTO() {
		super();
	}

	public GetFiltersResponseDTO(Parcel in) {
		super(in);
	}
}

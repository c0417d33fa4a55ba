/*
 * A Parcelable request type for fetching filters. The class is final and only adds the creator and
 * the constructors to the inherited base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetFiltersRequestDTO extends SolvezoDTOBundle.BaseGetFiltersRequestDTO {

	public static final Parcelable.Creator<GetFiltersRequestDTO> CREATOR = new Parcelable.Creator<GetFiltersRequestDTO>() {
		@Override
		public GetFiltersRequestDTO createFromParcel(Parcel in) {
			return new GetFiltersRequestDTO(in);
		}
		@Override
		public GetFiltersRequestDTO[] newArray(int size) {
			return new GetFiltersRequestDTO[size];
		}
	};
	
	public GetFiltersRequestDTO() {
		super();
	}

	/**
	 * Parsing is delegated to the base class, so this class has nothing of its own to read.
	 */
	public GetFiltersRequestDTO(Parcel in) {
		super(in);
	}
}

/*
 * A Parcelable request type for loading a conversation. It is final, declares no fields, and takes
 * all of its data handling from the inherited base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetConversationRequestDTO extends SolvezoDTOBundle.BaseGetConversationRequestDTO {

	public static final Parcelable.Creator<GetConversationRequestDTO> CREATOR = new Parcelable.Creator<GetConversationRequestDTO>() {
		@Override
		public GetConversationRequestDTO createFromParcel(Parcel in) {
			return new GetConversationRequestDTO(in);
		}
		@Override
		public GetConversationRequestDTO[] newArray(int size) {
			return new GetConversationRequestDTO[size];
		}
	};
	
	public GetConversationRequestDTO() {
		super();
	}

	/**
	 * The base constructor does all the reading, so the Parcel's layout is whatever the base class
	 * writes.
	 */
	public GetConversationRequestDTO(Parcel in) {
		super(in);
	}
}

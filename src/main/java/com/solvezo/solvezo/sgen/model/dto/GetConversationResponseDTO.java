/*
 * A Parcelable response type carrying a conversation. Only the Android creator and the two
 * constructors are added on top of the inherited fields and accessors.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetConversationResponseDTO extends SolvezoDTOBundle.BaseGetConversationResponseDTO {

	/**
	 * Android finds this field by its fixed name, and newArray gives back a typed array whose
	 * slots start as null.
	 */
	public static final Parcelable.Creator<GetConversationResponseDTO> CREATOR = new Parcelable.Creator<GetConversationResponseDTO>() {
		@Override
		public GetConversationResponseDTO createFromParcel(Parcel in) {
			return new GetConversationResponseDTO(in);
		}
		@Override
		public GetConversationResponseDTO[] newArray(int size) {
			return new GetConversationResponseDTO[size];
		}
	};
	
	public GetConversationResponseDTO() {
		super();
	}

	public GetConversationResponseDTO(Parcel in) {
		super(in);
	}
}

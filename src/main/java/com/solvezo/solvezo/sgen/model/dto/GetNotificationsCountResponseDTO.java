/*
 * Response object carrying a notification count. It declares no fields of its own and hands parcel
 * reading to its base class, adding only the constructors and the CREATOR that Android calls to
 * recreate it.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetNotificationsCountResponseDTO extends SolvezoDTOBundle.BaseGetNotificationsCountResponseDTO {

    public GetNotificationsCountResponseDTO() {
    }

    /**
     * Used by CREATOR; the field reading happens in the superclass.
     */
    public GetNotificationsCountResponseDTO(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetNotificationsCountResponseDTO> CREATOR = new Parcelable.Creator<GetNotificationsCountResponseDTO>() {
        @Override
        public GetNotificationsCountResponseDTO createFromParcel(Parcel in) {
            return new GetNotificationsCountResponseDTO(in);
        }

        @Override
        public GetNotificationsCountResponseDTO[] newArray(int size) {
            return new GetNotificationsCountResponseDTO[size];
        }
    };

}

/*
 * Request object for a notification count. Parcel reading happens in the base class, and this
 * final subclass only exposes the two constructors and the CREATOR factory.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetNotificationsCountRequestDTO extends SolvezoDTOBundle.BaseGetNotificationsCountRequestDTO {

    public GetNotificationsCountRequestDTO() {
    }

    public GetNotificationsCountRequestDTO(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetNotificationsCountRequestDTO> CREATOR = new Parcelable.Creator<GetNotificationsCountRequestDTO>() {
        @Override
        public GetNotificationsCountRequestDTO createFromParcel(Parcel in) {
            // Each call builds a fresh instance from the parcel's current read position.
            return new GetNotificationsCountRequestDTO(in);
        }

        @Override
        public GetNotificationsCountRequestDTO[] newArray(int size) {
            return new GetNotificationsCountRequestDTO[size];
        }
    };

}

/*
 * Request object for listing notifications. Parcel reading belongs to the base class, and this
 * final subclass only wires up construction and the CREATOR.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetNotificationsRequestDTO extends SolvezoDTOBundle.BaseGetNotificationsRequestDTO {

    public GetNotificationsRequestDTO() {
    }

    public GetNotificationsRequestDTO(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetNotificationsRequestDTO> CREATOR = new Parcelable.Creator<GetNotificationsRequestDTO>() {
        @Override
        public GetNotificationsRequestDTO createFromParcel(Parcel in) {
            return new GetNotificationsRequestDTO(in);
        }

        @Override
        public GetNotificationsRequestDTO[] newArray(int size) {
            // Slots start null; Android fills them when it reads a typed array.
            return new GetNotificationsRequestDTO[size];
        }
    };

}

/*
 * Response object holding notifications, with parcel reading done in its base class. The subclass
 * supplies only the constructors and a CREATOR, so Android can rebuild this exact type.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetNotificationsResponseDTO extends SolvezoDTOBundle.BaseGetNotificationsResponseDTO {

    public GetNotificationsResponseDTO() {
    }

    public GetNotificationsResponseDTO(Parcel in) {
        super(in);
    }

    /**
     * Must stay public static final and named CREATOR, or Android cannot unparcel this class.
     */
    public static final Parcelable.Creator<GetNotificationsResponseDTO> CREATOR = new Parcelable.Creator<GetNotificationsResponseDTO>() {
        @Override
        public GetNotificationsResponseDTO createFromParcel(Parcel in) {
            return new GetNotificationsResponseDTO(in);
        }

        @Override
        public GetNotificationsResponseDTO[] newArray(int size) {
            return new GetNotificationsResponseDTO[size];
        }
    };

}

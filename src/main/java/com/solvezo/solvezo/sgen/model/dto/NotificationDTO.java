/*
 * Concrete notification. Every field, accessor and the JSON parser come from BaseNotificationDTO.
 * The CREATOR lets Parcel rebuild it, and the parcel form of GetNotificationsResponseDTO's result
 * list relies on that.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class NotificationDTO extends SolvezoDTOBundle.BaseNotificationDTO {

    public static final Parcelable.Creator<NotificationDTO> CREATOR = new Parcelable.Creator<NotificationDTO>() {
        @Override
        public NotificationDTO createFromParcel(Parcel in) {
            return new NotificationDTO(in);
        }

        @Override
        public NotificationDTO[] newArray(int size) {
            return new NotificationDTO[size];
        }
    };

    public NotificationDTO() {
        super();
    }

    public NotificationDTO(Parcel in) {
        super(in);
    }
}

/*
 * Final Parcelable subclass of its generated base type, with no state of its own.
 * NotificationsCountDTO.getUnreadTotal loops over these entries and returns the unread total of
 * the first one whose getMainType matches, unboxing that main type along the way.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class NotificationsMainTypeCountDTO extends SolvezoDTOBundle.BaseNotificationsMainTypeCountDTO {

    public static final Parcelable.Creator<NotificationsMainTypeCountDTO> CREATOR = new Parcelable.Creator<NotificationsMainTypeCountDTO>() {
        @Override
        public NotificationsMainTypeCountDTO createFromParcel(final Parcel in) {
            return new NotificationsMainTypeCountDTO(in);
        }

        @Override
        public NotificationsMainTypeCountDTO[] newArray(final int size) {
            return new NotificationsMainTypeCountDTO[size];
        }
    };

    /**
     * Leaves every inherited field at its base default.
     */
    public NotificationsMainTypeCountDTO() {
        // Default constructor
    }

    public NotificationsMainTypeCountDTO(final Parcel in) {
        super(in);
    }
}

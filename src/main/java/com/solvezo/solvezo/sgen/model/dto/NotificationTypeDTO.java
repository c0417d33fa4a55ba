/*
 * Concrete, final Parcelable form of its generated base class. It holds no state of its own and
 * overrides nothing.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class NotificationTypeDTO extends SolvezoDTOBundle.BaseNotificationTypeDTO {

    /**
     * Looked up by name during unparceling, so renaming or making it non-static breaks rebuilding
     * from a Parcel.
     */
    public static final Parcelable.Creator<NotificationTypeDTO> CREATOR = new Parcelable.Creator<NotificationTypeDTO>() {
        @Override
        public NotificationTypeDTO createFromParcel(final Parcel in) {
            return new NotificationTypeDTO(in);
        }

        @Override
        public NotificationTypeDTO[] newArray(final int size) {
            return new NotificationTypeDTO[size];
        }
    };

    public NotificationTypeDTO() {
        // Default constructor
    }

    public NotificationTypeDTO(final Parcel in) {
        super(in);
    }
}

/*
 * Final Parcelable subclass of BaseScheduledTimeDTO; it adds no fields, only the CREATOR and
 * constructors that let Android rebuild it from a Parcel.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ScheduledTimeDTO extends SolvezoDTOBundle.BaseScheduledTimeDTO {

    public static final Parcelable.Creator<ScheduledTimeDTO> CREATOR = new Parcelable.Creator<ScheduledTimeDTO>() {
        @Override
        public ScheduledTimeDTO createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor below.
            return new ScheduledTimeDTO(in);
        }

        @Override
        public ScheduledTimeDTO[] newArray(int size) {
            return new ScheduledTimeDTO[size];
        }
    };

    /**
     * Starts from the base class defaults.
     */
    public ScheduledTimeDTO() {

    }

    public ScheduledTimeDTO(Parcel in) {
        super(in);
    }

}

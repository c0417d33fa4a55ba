/*
 * Makes the booking-request type from the base bundle passable through a Parcel; it has no fields
 * or logic of its own, and all state lives in the base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ActivityBookRequestDTO extends SolvezoDTOBundle.BaseActivityBookRequestDTO {

    /**
     * Android looks up this public static field by the exact name CREATOR to rebuild instances
     * when reading from a Parcel.
     */
    public static final Parcelable.Creator<ActivityBookRequestDTO> CREATOR = new Parcelable.Creator<ActivityBookRequestDTO>() {
        @Override
        public ActivityBookRequestDTO createFromParcel(Parcel in) {
            return new ActivityBookRequestDTO(in);
        }

        @Override
        public ActivityBookRequestDTO[] newArray(int size) {
            return new ActivityBookRequestDTO[size];
        }
    };

    public ActivityBookRequestDTO() {
        super();
    }

    public ActivityBookRequestDTO(Parcel in) {
        // The base constructor does all the reading from the parcel.
        super(in);
    }
}

/*
 * Final Parcelable subclass of BaseTimeDTO with no fields of its own; CREATOR rebuilds instances
 * by passing a Parcel to the base constructor.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class TimeDTO extends SolvezoDTOBundle.BaseTimeDTO {

    public static final Parcelable.Creator<TimeDTO> CREATOR = new Parcelable.Creator<TimeDTO>() {
        @Override
        public TimeDTO createFromParcel(Parcel in) {
            return new TimeDTO(in);
        }

        @Override
        public TimeDTO[] newArray(int size) {
            return new TimeDTO[size];
        }
    };

    /**
     * Fields keep the base class defaults.
     */
    public TimeDTO() {

    }

    public TimeDTO(Parcel in) {
        super(in);
    }

}

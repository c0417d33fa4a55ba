/*
 * Gives the base default-values bundle a Parcelable CREATOR and the two constructors that CREATOR
 * needs; every field and accessor comes from the base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ActivityDefaultValuesDTO extends SolvezoDTOBundle.BaseActivityDefaultValuesDTO {

    public static final Parcelable.Creator<ActivityDefaultValuesDTO> CREATOR = new Parcelable.Creator<ActivityDefaultValuesDTO>() {
        @Override
        public ActivityDefaultValuesDTO createFromParcel(Parcel in) {
            return new ActivityDefaultValuesDTO(in);
        }

        @Override
        public ActivityDefaultValuesDTO[] newArray(int size) {
            return new ActivityDefaultValuesDTO[size];
        }
    };

    /**
     * No-argument form, for creating an empty instance in code rather than from a parcel.
     */
    public ActivityDefaultValuesDTO() {
        super();
    }

    /**
     * Read path used by CREATOR; the base constructor consumes the parcel.
     */
    public ActivityDefaultValuesDTO(Parcel in) {
        super(in);
    }
}

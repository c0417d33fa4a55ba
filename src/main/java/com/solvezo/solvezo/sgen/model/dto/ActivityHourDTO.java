/*
 * Parcelable hour entry that adds nothing to the base bundle beyond the CREATOR and the
 * constructors that Android's Parcel reading requires.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ActivityHourDTO extends SolvezoDTOBundle.BaseActivityHourDTO {

    /**
     * Must stay public, static and named CREATOR, or Android cannot unparcel this type.
     */
    public static final Parcelable.Creator<ActivityHourDTO> CREATOR = new Parcelable.Creator<ActivityHourDTO>() {
        @Override
        public ActivityHourDTO createFromParcel(Parcel in) {
            return new ActivityHourDTO(in);
        }

        @Override
        public ActivityHourDTO[] newArray(int size) {
            return new ActivityHourDTO[size];
        }
    };

    public ActivityHourDTO() {
        super();
    }

    public ActivityHourDTO(Parcel in) {
        super(in);
    }
}

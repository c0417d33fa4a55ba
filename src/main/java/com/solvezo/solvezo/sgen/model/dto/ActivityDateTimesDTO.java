/*
 * Parcelable form of the base date-times bundle; it holds no state itself and exists so the type
 * can be rebuilt from a Parcel.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ActivityDateTimesDTO extends SolvezoDTOBundle.BaseActivityDateTimesDTO {

    public static final Parcelable.Creator<ActivityDateTimesDTO> CREATOR = new Parcelable.Creator<ActivityDateTimesDTO>() {
        @Override
        public ActivityDateTimesDTO createFromParcel(Parcel in) {
            return new ActivityDateTimesDTO(in);
        }

        // Android calls this with the needed length when unparceling an array of these; it only
        // allocates, and every slot stays null until filled.
        @Override
        public ActivityDateTimesDTO[] newArray(int size) {
            return new ActivityDateTimesDTO[size];
        }
    };

    public ActivityDateTimesDTO() {
        super();
    }

    public ActivityDateTimesDTO(Parcel in) {
        super(in);
    }
}

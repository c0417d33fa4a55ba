/*
 * Parcelable facility-opening-hours type that adds nothing to its base bundle beyond the CREATOR
 * and constructors that Parcel reading needs.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class FacilityOpenHoursDTO extends SolvezoDTOBundle.BaseFacilityOpenHoursDTO {

    /**
     * Android uses this field to rebuild single instances and to allocate arrays of them when
     * unparceling.
     */
    public static final Parcelable.Creator<FacilityOpenHoursDTO> CREATOR = new Parcelable.Creator<FacilityOpenHoursDTO>() {
        @Override
        public FacilityOpenHoursDTO createFromParcel(Parcel in) {
            return new FacilityOpenHoursDTO(in);
        }

        @Override
        public FacilityOpenHoursDTO[] newArray(int size) {
            return new FacilityOpenHoursDTO[size];
        }
    };

    public FacilityOpenHoursDTO() {
        super();
    }

    public FacilityOpenHoursDTO(Parcel in) {
        super(in);
    }
}

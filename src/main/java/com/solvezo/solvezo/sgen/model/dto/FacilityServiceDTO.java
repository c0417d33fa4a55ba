/*
 * Final, parcelable facility-service type; all fields live in the base bundle, and this class only
 * wires CREATOR to the two constructors.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class FacilityServiceDTO extends SolvezoDTOBundle.BaseFacilityServiceDTO {

    public static final Parcelable.Creator<FacilityServiceDTO> CREATOR = new Parcelable.Creator<FacilityServiceDTO>() {
        @Override
        public FacilityServiceDTO createFromParcel(Parcel in) {
            return new FacilityServiceDTO(in);
        }

        @Override
        public FacilityServiceDTO[] newArray(int size) {
            return new FacilityServiceDTO[size];
        }
    };

    public FacilityServiceDTO() {
        super();
    }

    /**
     * The base constructor consumes the parcel; this class reads nothing itself.
     */
    public FacilityServiceDTO(Parcel in) {
        super(in);
    }
}

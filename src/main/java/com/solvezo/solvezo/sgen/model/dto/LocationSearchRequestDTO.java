/*
 * Concrete, final Parcelable form of its generated base class. The only members are the CREATOR
 * and two constructors that pass straight through.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class LocationSearchRequestDTO extends SolvezoDTOBundle.BaseLocationSearchRequestDTO {

    public static final Parcelable.Creator<LocationSearchRequestDTO> CREATOR = new Parcelable.Creator<LocationSearchRequestDTO>() {
        @Override
        public LocationSearchRequestDTO createFromParcel(final Parcel in) {
            return new LocationSearchRequestDTO(in);
        }

        @Override
        public LocationSearchRequestDTO[] newArray(final int size) {
            return new LocationSearchRequestDTO[size];
        }
    };

    /**
     * Leaves all fields at the base class's initial values, since this class has none of its own.
     */
    public LocationSearchRequestDTO() {
        // Default constructor
    }

    public LocationSearchRequestDTO(final Parcel in) {
        super(in);
    }
}

/*
 * Final subclass giving its generated base DTO a parcelable concrete type. All data and reading
 * logic are inherited unchanged.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class LocationSearchResponseDTO extends SolvezoDTOBundle.BaseLocationSearchResponseDTO {

    public static final Parcelable.Creator<LocationSearchResponseDTO> CREATOR = new Parcelable.Creator<LocationSearchResponseDTO>() {
        @Override
        public LocationSearchResponseDTO createFromParcel(final Parcel in) {
            return new LocationSearchResponseDTO(in);
        }

        @Override
        public LocationSearchResponseDTO[] newArray(final int size) {
            // Returns an array of nulls of the given length, and the caller fills the slots.
            return new LocationSearchResponseDTO[size];
        }
    };

    public LocationSearchResponseDTO() {
        // Default constructor
    }

    public LocationSearchResponseDTO(final Parcel in) {
        super(in);
    }
}

/*
 * Concrete location returned by a city search. Its fields, parcel order and create parser live in
 * BaseLocationDTO. The CREATOR lets Parcel rebuild instances, including the elements of
 * LocationSearchResponseDTO's result list.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class LocationDTO extends SolvezoDTOBundle.BaseLocationDTO {

    public static final Parcelable.Creator<LocationDTO> CREATOR = new Parcelable.Creator<LocationDTO>() {
        @Override
        public LocationDTO createFromParcel(Parcel in) {
            return new LocationDTO(in);
        }

        @Override
        public LocationDTO[] newArray(int size) {
            return new LocationDTO[size];
        }
    };

    public LocationDTO() {
        super();
    }

    public LocationDTO(Parcel in) {
        super(in);
    }
}

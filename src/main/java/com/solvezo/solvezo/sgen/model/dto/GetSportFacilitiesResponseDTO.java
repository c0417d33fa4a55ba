/*
 * Response object holding sport facilities, with parcel reading inherited from its base class.
 * This final subclass only provides the constructors and the CREATOR factory, so the exact type
 * survives unparcelling.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetSportFacilitiesResponseDTO extends SolvezoDTOBundle.BaseGetSportFacilitiesResponseDTO {

    public GetSportFacilitiesResponseDTO() {
    }

    public GetSportFacilitiesResponseDTO(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetSportFacilitiesResponseDTO> CREATOR = new Parcelable.Creator<GetSportFacilitiesResponseDTO>() {
        @Override
        public GetSportFacilitiesResponseDTO createFromParcel(Parcel in) {
            // Builds a new instance from the parcel each time it is called.
            return new GetSportFacilitiesResponseDTO(in);
        }

        @Override
        public GetSportFacilitiesResponseDTO[] newArray(int size) {
            return new GetSportFacilitiesResponseDTO[size];
        }
    };
}

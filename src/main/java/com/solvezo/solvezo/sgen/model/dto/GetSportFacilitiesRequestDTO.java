/*
 * Request object for fetching sport facilities. It inherits parcel reading and declares only the
 * constructors and the CREATOR that unparcelling needs.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetSportFacilitiesRequestDTO extends SolvezoDTOBundle.BaseGetSportFacilitiesRequestDTO {

    public GetSportFacilitiesRequestDTO() {
    }

    public GetSportFacilitiesRequestDTO(Parcel in) {
        // The parcel must be positioned at data written for this type, since the base class reads
        // from wherever the parcel currently points.
        super(in);
    }

    public static final Parcelable.Creator<GetSportFacilitiesRequestDTO> CREATOR = new Parcelable.Creator<GetSportFacilitiesRequestDTO>() {
        @Override
        public GetSportFacilitiesRequestDTO createFromParcel(Parcel in) {
            return new GetSportFacilitiesRequestDTO(in);
        }

        @Override
        public GetSportFacilitiesRequestDTO[] newArray(int size) {
            return new GetSportFacilitiesRequestDTO[size];
        }
    };

}

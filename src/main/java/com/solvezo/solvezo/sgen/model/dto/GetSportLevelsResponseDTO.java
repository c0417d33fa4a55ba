/*
 * Response object holding sport levels. The base class reads the parcel, and this class
 * contributes only the constructors and CREATOR.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetSportLevelsResponseDTO extends SolvezoDTOBundle.BaseGetSportLevelsResponseDTO {

    public GetSportLevelsResponseDTO() {
    }

    public GetSportLevelsResponseDTO(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetSportLevelsResponseDTO> CREATOR = new Parcelable.Creator<GetSportLevelsResponseDTO>() {
        @Override
        public GetSportLevelsResponseDTO createFromParcel(Parcel in) {
            return new GetSportLevelsResponseDTO(in);
        }

        @Override
        public GetSportLevelsResponseDTO[] newArray(int size) {
            // Elements start null; Android fills them while reading a typed array of this class.
            return new GetSportLevelsResponseDTO[size];
        }
    };

}

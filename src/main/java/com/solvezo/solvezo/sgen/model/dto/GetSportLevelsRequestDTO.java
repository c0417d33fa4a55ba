/*
 * Request object for sport levels. It declares no fields of its own, relying on the base class for
 * parcel reading, plus the CREATOR declared here.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetSportLevelsRequestDTO extends SolvezoDTOBundle.BaseGetSportLevelsRequestDTO {

    public GetSportLevelsRequestDTO() {
    }

    public GetSportLevelsRequestDTO(Parcel in) {
        super(in);
    }

    /**
     * Android reads this field by name when unparcelling.
     */
    public static final Parcelable.Creator<GetSportLevelsRequestDTO> CREATOR = new Parcelable.Creator<GetSportLevelsRequestDTO>() {
        @Override
        public GetSportLevelsRequestDTO createFromParcel(Parcel in) {
            return new GetSportLevelsRequestDTO(in);
        }

        @Override
        public GetSportLevelsRequestDTO[] newArray(int size) {
            return new GetSportLevelsRequestDTO[size];
        }
    };

}

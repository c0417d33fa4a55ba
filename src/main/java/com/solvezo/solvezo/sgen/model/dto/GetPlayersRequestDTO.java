/*
 * Request object for fetching players. The base class reads its parcel, and this class only adds
 * construction and the CREATOR factory for unparcelling.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetPlayersRequestDTO extends SolvezoDTOBundle.BaseGetPlayersRequestDTO {

    public GetPlayersRequestDTO() {
    }

    public GetPlayersRequestDTO(Parcel in) {
        // Delegates all reading to the base class, so that class's read order governs the parcel
        // layout.
        super(in);
    }

    public static final Parcelable.Creator<GetPlayersRequestDTO> CREATOR = new Parcelable.Creator<GetPlayersRequestDTO>() {
        @Override
        public GetPlayersRequestDTO createFromParcel(Parcel in) {
            return new GetPlayersRequestDTO(in);
        }

        @Override
        public GetPlayersRequestDTO[] newArray(int size) {
            return new GetPlayersRequestDTO[size];
        }
    };

}

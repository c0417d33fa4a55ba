/*
 * Response object listing players. It declares only the constructors and the CREATOR that rebuilds
 * this concrete type, with parcel reading in its base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetPlayersResponseDTO extends SolvezoDTOBundle.BaseGetPlayersResponseDTO {

    public GetPlayersResponseDTO() {
    }

    public GetPlayersResponseDTO(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetPlayersResponseDTO> CREATOR = new Parcelable.Creator<GetPlayersResponseDTO>() {
        @Override
        public GetPlayersResponseDTO createFromParcel(Parcel in) {
            return new GetPlayersResponseDTO(in);
        }

        @Override
        public GetPlayersResponseDTO[] newArray(int size) {
            // Returns an array of nulls sized for Android's typed-array reads.
            return new GetPlayersResponseDTO[size];
        }
    };

}

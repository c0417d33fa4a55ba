/*
 * Response object holding sports, with parcel reading done by its base class. It declares only the
 * two constructors and the CREATOR that Android uses to recreate this type.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetSportsResponseDTO extends SolvezoDTOBundle.BaseGetSportsResponseDTO {

    public GetSportsResponseDTO() {
    }

    public GetSportsResponseDTO(Parcel in) {
        super(in);
    }

    /**
     * Must keep this exact name and these modifiers for Android's lookup.
     */
    public static final Parcelable.Creator<GetSportsResponseDTO> CREATOR = new Parcelable.Creator<GetSportsResponseDTO>() {
        @Override
        public GetSportsResponseDTO createFromParcel(Parcel in) {
            return new GetSportsResponseDTO(in);
        }

        @Override
        public GetSportsResponseDTO[] newArray(int size) {
            return new GetSportsResponseDTO[size];
        }
    };
}

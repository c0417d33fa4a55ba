/*
 * Parcelable selectable-clubs response, the counterpart of the request type, holding no state
 * beyond the base bundle and supplying only CREATOR and its constructors.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class CreateActivitySelectableClubsResponseDTO extends SolvezoDTOBundle.BaseCreateActivitySelectableClubsResponseDTO {

    public static final Parcelable.Creator<CreateActivitySelectableClubsResponseDTO> CREATOR = new Parcelable.Creator<CreateActivitySelectableClubsResponseDTO>() {
        @Override
        public CreateActivitySelectableClubsResponseDTO createFromParcel(Parcel in) {
            // A fresh object per call, filled entirely by the base constructor from the parcel.
            return new CreateActivitySelectableClubsResponseDTO(in);
        }

        @Override
        public CreateActivitySelectableClubsResponseDTO[] newArray(int size) {
            return new CreateActivitySelectableClubsResponseDTO[size];
        }
    };

    public CreateActivitySelectableClubsResponseDTO() {
        super();
    }

    public CreateActivitySelectableClubsResponseDTO(Parcel in) {
        super(in);
    }
}

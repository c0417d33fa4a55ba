/*
 * Parcelable create-activity sports response with no state of its own; CREATOR passes each
 * incoming parcel to the Parcel constructor, which forwards it to the base.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class CreateActivitySportsResponseDTO extends SolvezoDTOBundle.BaseCreateActivitySportsResponseDTO {

    public static final Parcelable.Creator<CreateActivitySportsResponseDTO> CREATOR = new Parcelable.Creator<CreateActivitySportsResponseDTO>() {
        @Override
        public CreateActivitySportsResponseDTO createFromParcel(Parcel in) {
            return new CreateActivitySportsResponseDTO(in);
        }

        @Override
        public CreateActivitySportsResponseDTO[] newArray(int size) {
            return new CreateActivitySportsResponseDTO[size];
        }
    };

    public CreateActivitySportsResponseDTO() {
        super();
    }

    /**
     * The base constructor reads every field, so nothing here needs to change when the base layout
     * changes.
     */
    public CreateActivitySportsResponseDTO(Parcel in) {
        super(in);
    }
}

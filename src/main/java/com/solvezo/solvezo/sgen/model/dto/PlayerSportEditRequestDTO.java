/*
 * Final Parcelable wrapper over its generated base class, adding no state or overrides. Both
 * constructors defer entirely to the base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class PlayerSportEditRequestDTO extends SolvezoDTOBundle.BasePlayerSportEditRequestDTO {

    public static final Parcelable.Creator<PlayerSportEditRequestDTO> CREATOR = new Parcelable.Creator<PlayerSportEditRequestDTO>() {
        @Override
        public PlayerSportEditRequestDTO createFromParcel(final Parcel in) {
            return new PlayerSportEditRequestDTO(in);
        }

        @Override
        public PlayerSportEditRequestDTO[] newArray(final int size) {
            return new PlayerSportEditRequestDTO[size];
        }
    };

    public PlayerSportEditRequestDTO() {
        // Default constructor
    }

    public PlayerSportEditRequestDTO(final Parcel in) {
        // The base constructor reads every field, so its order must match the order in which they
        // were written.
        super(in);
    }
}

/*
 * Final concrete subclass of a generated base DTO, kept parcelable through its own CREATOR. No
 * behaviour is overridden, so getters and setters act exactly as in the base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ListPlayersToActivityRequestDTO extends SolvezoDTOBundle.BaseListPlayersToActivityRequestDTO {

    /**
     * Typed to this subclass, so unparceling through it yields this type rather than the base
     * class.
     */
    public static final Parcelable.Creator<ListPlayersToActivityRequestDTO> CREATOR = new Parcelable.Creator<ListPlayersToActivityRequestDTO>() {
        @Override
        public ListPlayersToActivityRequestDTO createFromParcel(final Parcel in) {
            return new ListPlayersToActivityRequestDTO(in);
        }

        @Override
        public ListPlayersToActivityRequestDTO[] newArray(final int size) {
            return new ListPlayersToActivityRequestDTO[size];
        }
    };

    public ListPlayersToActivityRequestDTO() {
        // Default constructor
    }

    public ListPlayersToActivityRequestDTO(final Parcel in) {
        super(in);
    }
}

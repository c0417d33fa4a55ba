/*
 * Final Parcelable wrapper over its generated base class that adds no fields or overrides. The
 * parcel path runs through CREATOR, then the Parcel constructor, then the base constructor.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ListPlayersToActivityResponseDTO extends SolvezoDTOBundle.BaseListPlayersToActivityResponseDTO {

    public static final Parcelable.Creator<ListPlayersToActivityResponseDTO> CREATOR = new Parcelable.Creator<ListPlayersToActivityResponseDTO>() {
        @Override
        public ListPlayersToActivityResponseDTO createFromParcel(final Parcel in) {
            return new ListPlayersToActivityResponseDTO(in);
        }

        @Override
        public ListPlayersToActivityResponseDTO[] newArray(final int size) {
            return new ListPlayersToActivityResponseDTO[size];
        }
    };

    public ListPlayersToActivityResponseDTO() {
        // Default constructor
    }

    public ListPlayersToActivityResponseDTO(final Parcel in) {
        // All field reading happens in the base constructor, so the parcel layout is decided there
        // alone.
        super(in);
    }
}

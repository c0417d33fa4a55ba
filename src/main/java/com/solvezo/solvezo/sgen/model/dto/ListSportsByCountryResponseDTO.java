/*
 * Final Parcelable type built on its generated base class with nothing added. Creating from a
 * Parcel delegates straight to the base constructor.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ListSportsByCountryResponseDTO extends SolvezoDTOBundle.BaseListSportsByCountryResponseDTO {

    public static final Parcelable.Creator<ListSportsByCountryResponseDTO> CREATOR = new Parcelable.Creator<ListSportsByCountryResponseDTO>() {
        @Override
        public ListSportsByCountryResponseDTO createFromParcel(final Parcel in) {
            // Delegates to the Parcel constructor, so a malformed parcel fails inside the base
            // class's reading code.
            return new ListSportsByCountryResponseDTO(in);
        }

        @Override
        public ListSportsByCountryResponseDTO[] newArray(final int size) {
            return new ListSportsByCountryResponseDTO[size];
        }
    };

    public ListSportsByCountryResponseDTO() {
        // Default constructor
    }

    public ListSportsByCountryResponseDTO(final Parcel in) {
        super(in);
    }
}

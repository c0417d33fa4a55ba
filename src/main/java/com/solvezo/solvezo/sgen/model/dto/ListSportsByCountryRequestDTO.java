/*
 * Concrete, final subclass that lets its generated base type travel in a Parcel under this class's
 * name. It carries no state of its own.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ListSportsByCountryRequestDTO extends SolvezoDTOBundle.BaseListSportsByCountryRequestDTO {

    /**
     * Must be public, static and named CREATOR so that Android's unparceling can locate it by
     * reflection.
     */
    public static final Parcelable.Creator<ListSportsByCountryRequestDTO> CREATOR = new Parcelable.Creator<ListSportsByCountryRequestDTO>() {
        @Override
        public ListSportsByCountryRequestDTO createFromParcel(final Parcel in) {
            return new ListSportsByCountryRequestDTO(in);
        }

        @Override
        public ListSportsByCountryRequestDTO[] newArray(final int size) {
            return new ListSportsByCountryRequestDTO[size];
        }
    };

    public ListSportsByCountryRequestDTO() {
        // Default constructor
    }

    public ListSportsByCountryRequestDTO(final Parcel in) {
        super(in);
    }
}

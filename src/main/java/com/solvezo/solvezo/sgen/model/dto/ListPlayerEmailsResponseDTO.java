/*
 * Gives its generated base class a concrete, final type that Android can rebuild from a Parcel. It
 * adds no fields, so every value and its parcel layout come from the base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ListPlayerEmailsResponseDTO extends SolvezoDTOBundle.BaseListPlayerEmailsResponseDTO {

    /**
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<ListPlayerEmailsResponseDTO> CREATOR = new Parcelable.Creator<ListPlayerEmailsResponseDTO>() {
        @Override
        public ListPlayerEmailsResponseDTO createFromParcel(final Parcel in) {
            return new ListPlayerEmailsResponseDTO(in);
        }

        @Override
        public ListPlayerEmailsResponseDTO[] newArray(final int size) {
            return new ListPlayerEmailsResponseDTO[size];
        }
    };

    public ListPlayerEmailsResponseDTO() {
        // Default constructor
    }

    public ListPlayerEmailsResponseDTO(final Parcel in) {
        super(in);
    }
}

/*
 * Request object for listing player emails. The base class reads its parcel, and this subclass
 * adds only the constructors and the CREATOR for unparcelling.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ListPlayerEmailsRequestDTO extends SolvezoDTOBundle.BaseListPlayerEmailsRequestDTO {

    public ListPlayerEmailsRequestDTO() {
    }

    public ListPlayerEmailsRequestDTO(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ListPlayerEmailsRequestDTO> CREATOR = new Parcelable.Creator<ListPlayerEmailsRequestDTO>() {
        @Override
        public ListPlayerEmailsRequestDTO createFromParcel(Parcel in) {
            // Each call builds a fresh instance at the parcel's current read position.
            return new ListPlayerEmailsRequestDTO(in);
        }

        @Override
        public ListPlayerEmailsRequestDTO[] newArray(int size) {
            return new ListPlayerEmailsRequestDTO[size];
        }
    };

}

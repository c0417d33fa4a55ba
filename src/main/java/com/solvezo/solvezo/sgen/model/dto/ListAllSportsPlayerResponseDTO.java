/*
 * Response object for ListAllSportsPlayer, with parcel reading in its base class. This subclass
 * stores nothing itself and supplies only the constructors and the CREATOR factory for
 * unparcelling.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ListAllSportsPlayerResponseDTO extends SolvezoDTOBundle.BaseListAllSportsPlayerResponseDTO {

    public ListAllSportsPlayerResponseDTO() {
    }

    public ListAllSportsPlayerResponseDTO(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ListAllSportsPlayerResponseDTO> CREATOR = new Parcelable.Creator<ListAllSportsPlayerResponseDTO>() {
        @Override
        public ListAllSportsPlayerResponseDTO createFromParcel(Parcel in) {
            return new ListAllSportsPlayerResponseDTO(in);
        }

        @Override
        public ListAllSportsPlayerResponseDTO[] newArray(int size) {
            // Returns null slots that Android fills while reading a typed array of this class.
            return new ListAllSportsPlayerResponseDTO[size];
        }
    };

}

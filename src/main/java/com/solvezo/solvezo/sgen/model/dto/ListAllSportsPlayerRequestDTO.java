/*
 * Request object for ListAllSportsPlayer. Parcel reading is inherited from the base class, and
 * this final class declares only the constructors and the CREATOR that Android calls.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ListAllSportsPlayerRequestDTO extends SolvezoDTOBundle.BaseListAllSportsPlayerRequestDTO {

    public ListAllSportsPlayerRequestDTO() {
    }

    public ListAllSportsPlayerRequestDTO(Parcel in) {
        // The base class reads the fields from the parcel in its own fixed order.
        super(in);
    }

    public static final Parcelable.Creator<ListAllSportsPlayerRequestDTO> CREATOR = new Parcelable.Creator<ListAllSportsPlayerRequestDTO>() {
        @Override
        public ListAllSportsPlayerRequestDTO createFromParcel(Parcel in) {
            return new ListAllSportsPlayerRequestDTO(in);
        }

        @Override
        public ListAllSportsPlayerRequestDTO[] newArray(int size) {
            return new ListAllSportsPlayerRequestDTO[size];
        }
    };

}

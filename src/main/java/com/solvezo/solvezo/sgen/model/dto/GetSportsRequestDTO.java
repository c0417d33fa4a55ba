/*
 * Request object for listing sports, with parcel reading inherited. This class adds only the
 * constructors and the CREATOR used to rebuild it.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetSportsRequestDTO extends SolvezoDTOBundle.BaseGetSportsRequestDTO {

    public GetSportsRequestDTO() {
    }

    public GetSportsRequestDTO(Parcel in) {
        // Reading is done entirely in the superclass constructor.
        super(in);
    }

    public static final Parcelable.Creator<GetSportsRequestDTO> CREATOR = new Parcelable.Creator<GetSportsRequestDTO>() {
        @Override
        public GetSportsRequestDTO createFromParcel(Parcel in) {
            return new GetSportsRequestDTO(in);
        }

        @Override
        public GetSportsRequestDTO[] newArray(int size) {
            return new GetSportsRequestDTO[size];
        }
    };

}

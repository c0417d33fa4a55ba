/*
 * Request object for loading a profile. Parcel reading comes from the base class, and this
 * subclass adds just the constructors and CREATOR.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetProfileRequestDTO extends SolvezoDTOBundle.BaseGetProfileRequestDTO {

    public GetProfileRequestDTO() {
    }

    public GetProfileRequestDTO(Parcel in) {
        super(in);
    }

    /**
     * Android looks this field up by name to recreate the object.
     */
    public static final Parcelable.Creator<GetProfileRequestDTO> CREATOR = new Parcelable.Creator<GetProfileRequestDTO>() {
        @Override
        public GetProfileRequestDTO createFromParcel(Parcel in) {
            return new GetProfileRequestDTO(in);
        }

        @Override
        public GetProfileRequestDTO[] newArray(int size) {
            return new GetProfileRequestDTO[size];
        }
    };

}

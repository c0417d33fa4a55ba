/*
 * Request object that declares no fields of its own. Parcel reading comes from the base class, and
 * this final subclass only adds the constructors and the CREATOR factory.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class IdActivityRequestDTO extends SolvezoDTOBundle.BaseIdActivityRequestDTO {

    public IdActivityRequestDTO() {
    }

    public IdActivityRequestDTO(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<IdActivityRequestDTO> CREATOR = new Parcelable.Creator<IdActivityRequestDTO>() {
        @Override
        public IdActivityRequestDTO createFromParcel(Parcel in) {
            // Each call makes a new instance from the parcel.
            return new IdActivityRequestDTO(in);
        }

        @Override
        public IdActivityRequestDTO[] newArray(int size) {
            return new IdActivityRequestDTO[size];
        }
    };

}

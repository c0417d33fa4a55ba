/*
 * Final Parcelable subclass of BaseRegisterRequestDTO with no fields of its own; instances come
 * from the empty constructor or, through CREATOR, from a Parcel handed to the base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class RegisterRequestDTO extends SolvezoDTOBundle.BaseRegisterRequestDTO {

    public static final Parcelable.Creator<RegisterRequestDTO> CREATOR = new Parcelable.Creator<RegisterRequestDTO>() {
        @Override
        public RegisterRequestDTO createFromParcel(Parcel in) {
            return new RegisterRequestDTO(in);
        }

        @Override
        public RegisterRequestDTO[] newArray(int size) {
            // Typed array of nulls of the given size, which Android uses for arrays of this type.
            return new RegisterRequestDTO[size];
        }
    };

    public RegisterRequestDTO() {

    }

    /**
     * Leaves all parcel reading to the base class.
     */
    public RegisterRequestDTO(Parcel in) {
        super(in);
    }

}

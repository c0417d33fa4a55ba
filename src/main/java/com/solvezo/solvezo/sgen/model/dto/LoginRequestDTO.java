/*
 * Final Parcelable subclass of its generated base type, adding no fields or overrides. Unparceling
 * runs through CREATOR into the base constructor.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class LoginRequestDTO extends SolvezoDTOBundle.BaseLoginRequestDTO {

    public static final Parcelable.Creator<LoginRequestDTO> CREATOR = new Parcelable.Creator<LoginRequestDTO>() {
        @Override
        public LoginRequestDTO createFromParcel(final Parcel in) {
            return new LoginRequestDTO(in);
        }

        @Override
        public LoginRequestDTO[] newArray(final int size) {
            return new LoginRequestDTO[size];
        }
    };

    public LoginRequestDTO() {
        // Default constructor
    }

    /**
     * Reads nothing itself, so the field order is defined only by the base constructor.
     */
    public LoginRequestDTO(final Parcel in) {
        super(in);
    }
}

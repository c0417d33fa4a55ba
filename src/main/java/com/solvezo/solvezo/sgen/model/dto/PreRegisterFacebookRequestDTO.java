/*
 * Gives BasePreRegisterFacebookRequestDTO a final, concrete Parcelable form; it adds no fields,
 * only the CREATOR Android needs to rebuild instances from a Parcel and the two constructors.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class PreRegisterFacebookRequestDTO extends SolvezoDTOBundle.BasePreRegisterFacebookRequestDTO {

    /**
     * Must stay public, static and named CREATOR, since Android finds it by that name.
     */
    public static final Parcelable.Creator<PreRegisterFacebookRequestDTO> CREATOR = new Parcelable.Creator<PreRegisterFacebookRequestDTO>() {
        @Override
        public PreRegisterFacebookRequestDTO createFromParcel(Parcel in) {
            return new PreRegisterFacebookRequestDTO(in);
        }

        @Override
        public PreRegisterFacebookRequestDTO[] newArray(int size) {
            return new PreRegisterFacebookRequestDTO[size];
        }
    };

    public PreRegisterFacebookRequestDTO() {

    }

    /**
     * Reading from the parcel happens wholly in the base constructor.
     */
    public PreRegisterFacebookRequestDTO(Parcel in) {
        super(in);
    }

}

/*
 * Final Parcelable subclass of BasePreRegisterRequestDTO that adds no state; a Parcel passes back
 * through CREATOR into the base class constructor.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class PreRegisterRequestDTO extends SolvezoDTOBundle.BasePreRegisterRequestDTO {

    public static final Parcelable.Creator<PreRegisterRequestDTO> CREATOR = new Parcelable.Creator<PreRegisterRequestDTO>() {
        @Override
        public PreRegisterRequestDTO createFromParcel(Parcel in) {
            return new PreRegisterRequestDTO(in);
        }

        @Override
        public PreRegisterRequestDTO[] newArray(int size) {
            // Returns an array of the requested size holding only nulls, as Android expects.
            return new PreRegisterRequestDTO[size];
        }
    };

    /**
     * Leaves the instance at the base class defaults.
     */
    public PreRegisterRequestDTO() {

    }

    public PreRegisterRequestDTO(Parcel in) {
        super(in);
    }

}

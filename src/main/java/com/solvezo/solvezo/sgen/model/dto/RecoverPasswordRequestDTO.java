/*
 * Concrete final Parcelable form of BaseRecoverPasswordRequestDTO; the class holds no fields, so
 * all its data and the reading of it from a Parcel live in the base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class RecoverPasswordRequestDTO extends SolvezoDTOBundle.BaseRecoverPasswordRequestDTO {

    public static final Parcelable.Creator<RecoverPasswordRequestDTO> CREATOR = new Parcelable.Creator<RecoverPasswordRequestDTO>() {
        @Override
        public RecoverPasswordRequestDTO createFromParcel(Parcel in) {
            // Android calls this when unparcelling; it passes the parcel to the constructor below.
            return new RecoverPasswordRequestDTO(in);
        }

        @Override
        public RecoverPasswordRequestDTO[] newArray(int size) {
            return new RecoverPasswordRequestDTO[size];
        }
    };

    /**
     * Every field keeps the base class default.
     */
    public RecoverPasswordRequestDTO() {

    }

    public RecoverPasswordRequestDTO(Parcel in) {
        super(in);
    }

}

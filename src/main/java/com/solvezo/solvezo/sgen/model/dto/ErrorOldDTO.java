/*
 * Final, parcelable error type over the base bundle, adding no fields; CREATOR turns each parcel
 * into a new instance through the Parcel constructor.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ErrorOldDTO extends SolvezoDTOBundle.BaseErrorOldDTO {

    public static final Parcelable.Creator<ErrorOldDTO> CREATOR = new Parcelable.Creator<ErrorOldDTO>() {
        @Override
        public ErrorOldDTO createFromParcel(Parcel in) {
            return new ErrorOldDTO(in);
        }

        @Override
        public ErrorOldDTO[] newArray(int size) {
            return new ErrorOldDTO[size];
        }
    };

    /**
     * Empty instance, for code that builds an error object directly.
     */
    public ErrorOldDTO() {
        super();
    }

    public ErrorOldDTO(Parcel in) {
        super(in);
    }
}

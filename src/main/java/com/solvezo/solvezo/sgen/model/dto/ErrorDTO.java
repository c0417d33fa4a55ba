/*
 * Concrete error type used in the newer replies. Field storage, parcel order and JSON parsing come
 * from SolvezoDTOBundle.BaseErrorDTO. This class adds the CREATOR that Parcel calls, through the
 * Parcel constructor, to rebuild an error written with writeValue.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ErrorDTO extends SolvezoDTOBundle.BaseErrorDTO {

    public static final Parcelable.Creator<ErrorDTO> CREATOR = new Parcelable.Creator<ErrorDTO>() {
        @Override
        public ErrorDTO createFromParcel(Parcel in) {
            return new ErrorDTO(in);
        }

        @Override
        public ErrorDTO[] newArray(int size) {
            return new ErrorDTO[size];
        }
    };

    public ErrorDTO() {
        super();
    }

    public ErrorDTO(Parcel in) {
        super(in);
    }
}

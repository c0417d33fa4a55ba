/*
 * Final Parcelable subclass of BaseResultOldDTO with no state of its own; CREATOR rebuilds it by
 * passing a Parcel to the base constructor.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ResultOldDTO extends SolvezoDTOBundle.BaseResultOldDTO {

    public static final Parcelable.Creator<ResultOldDTO> CREATOR = new Parcelable.Creator<ResultOldDTO>() {
        @Override
        public ResultOldDTO createFromParcel(Parcel in) {
            return new ResultOldDTO(in);
        }

        @Override
        public ResultOldDTO[] newArray(int size) {
            // Every slot of the new array starts as null.
            return new ResultOldDTO[size];
        }
    };

    /**
     * Instance left at the base class defaults.
     */
    public ResultOldDTO() {

    }

    public ResultOldDTO(Parcel in) {
        super(in);
    }

}

/*
 * Concrete final Parcelable type for BaseResultOldBoolDTO, adding only the CREATOR and
 * constructors so instances can cross an Android Parcel.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ResultOldBoolDTO extends SolvezoDTOBundle.BaseResultOldBoolDTO {

    /**
     * Android finds this factory by its exact name, so it must stay public static CREATOR.
     */
    public static final Parcelable.Creator<ResultOldBoolDTO> CREATOR = new Parcelable.Creator<ResultOldBoolDTO>() {
        @Override
        public ResultOldBoolDTO createFromParcel(Parcel in) {
            return new ResultOldBoolDTO(in);
        }

        @Override
        public ResultOldBoolDTO[] newArray(int size) {
            return new ResultOldBoolDTO[size];
        }
    };

    public ResultOldBoolDTO() {

    }

    /**
     * Hands the parcel to the base class to read.
     */
    public ResultOldBoolDTO(Parcel in) {
        super(in);
    }

}

/*
 * Final, parcelable form of the base boolean-result bundle; it contributes only the CREATOR and
 * the two constructors.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class BoolResultDTO extends SolvezoDTOBundle.BaseBoolResultDTO {

    /**
     * Each createFromParcel call returns a new instance; nothing is cached or shared.
     */
    public static final Parcelable.Creator<BoolResultDTO> CREATOR = new Parcelable.Creator<BoolResultDTO>() {
        @Override
        public BoolResultDTO createFromParcel(Parcel in) {
            return new BoolResultDTO(in);
        }

        @Override
        public BoolResultDTO[] newArray(int size) {
            return new BoolResultDTO[size];
        }
    };

    public BoolResultDTO() {
        super();
    }

    public BoolResultDTO(Parcel in) {
        super(in);
    }
}

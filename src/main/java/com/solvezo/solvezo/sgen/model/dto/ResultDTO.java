/*
 * Concrete success-or-error reply. BaseResultDTO keeps the optional ErrorDTO and decides isValid.
 * This class adds the CREATOR, so the reply can cross a parcel and be rebuilt through the Parcel
 * constructor.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ResultDTO extends SolvezoDTOBundle.BaseResultDTO {

    public static final Parcelable.Creator<ResultDTO> CREATOR = new Parcelable.Creator<ResultDTO>() {
        @Override
        public ResultDTO createFromParcel(Parcel in) {
            return new ResultDTO(in);
        }

        @Override
        public ResultDTO[] newArray(int size) {
            return new ResultDTO[size];
        }
    };

    public ResultDTO() {
        super();
    }

    public ResultDTO(Parcel in) {
        super(in);
    }
}

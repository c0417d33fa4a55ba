/*
 * Final Parcelable request class whose data and parcel reading come from
 * SolvezoDTOBundle.BasePostActivityMessageRequestDTO; this class adds no fields, only the CREATOR
 * and two constructors.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class PostActivityMessageRequestDTO extends SolvezoDTOBundle.BasePostActivityMessageRequestDTO {

    /**
     * Android looks this factory up by name when unparcelling, so it must stay public static and
     * keep the name CREATOR.
     */
    public static final Parcelable.Creator<PostActivityMessageRequestDTO> CREATOR = new Parcelable.Creator<PostActivityMessageRequestDTO>() {
        @Override
        public PostActivityMessageRequestDTO createFromParcel(Parcel in) {
            // Hands the parcel to the Parcel constructor below.
            return new PostActivityMessageRequestDTO(in);
        }

        @Override
        public PostActivityMessageRequestDTO[] newArray(int size) {
            return new PostActivityMessageRequestDTO[size];
        }
    };

    public PostActivityMessageRequestDTO() {

    }

    public PostActivityMessageRequestDTO(Parcel in) {
        super(in);
    }

}

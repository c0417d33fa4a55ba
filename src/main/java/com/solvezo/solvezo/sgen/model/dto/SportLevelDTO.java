/*
 * Concrete final Parcelable form of BaseSportLevelDTO; the class holds no fields, and a Parcel
 * becomes an instance again through CREATOR and the base constructor.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class SportLevelDTO extends SolvezoDTOBundle.BaseSportLevelDTO {

    /**
     * Must remain public static CREATOR for Android to find it.
     */
    public static final Parcelable.Creator<SportLevelDTO> CREATOR = new Parcelable.Creator<SportLevelDTO>() {
        @Override
        public SportLevelDTO createFromParcel(Parcel in) {
            return new SportLevelDTO(in);
        }

        @Override
        public SportLevelDTO[] newArray(int size) {
            return new SportLevelDTO[size];
        }
    };

    public SportLevelDTO() {

    }

    /**
     * The base class reads the parcel.
     */
    public SportLevelDTO(Parcel in) {
        super(in);
    }

}

/*
 * Final Parcelable subclass of BaseSportProfileDTO adding only what Android needs to recreate it
 * from a Parcel: the CREATOR factory and a constructor that defers to the base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class SportProfileDTO extends SolvezoDTOBundle.BaseSportProfileDTO {

    public static final Parcelable.Creator<SportProfileDTO> CREATOR = new Parcelable.Creator<SportProfileDTO>() {
        @Override
        public SportProfileDTO createFromParcel(Parcel in) {
            return new SportProfileDTO(in);
        }

        @Override
        public SportProfileDTO[] newArray(int size) {
            // Null-filled array of the requested size.
            return new SportProfileDTO[size];
        }
    };

    public SportProfileDTO() {

    }

    public SportProfileDTO(Parcel in) {
        super(in);
    }

}

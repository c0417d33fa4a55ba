/*
 * Wraps BaseRegisterDeviceRequestDTO as a final Parcelable class, supplying the CREATOR Android
 * uses to recreate it and constructors that defer to the base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class RegisterDeviceRequestDTO extends SolvezoDTOBundle.BaseRegisterDeviceRequestDTO {

    /**
     * The name CREATOR and the public static modifiers are required for Android to find this
     * factory.
     */
    public static final Parcelable.Creator<RegisterDeviceRequestDTO> CREATOR = new Parcelable.Creator<RegisterDeviceRequestDTO>() {
        @Override
        public RegisterDeviceRequestDTO createFromParcel(Parcel in) {
            return new RegisterDeviceRequestDTO(in);
        }

        @Override
        public RegisterDeviceRequestDTO[] newArray(int size) {
            return new RegisterDeviceRequestDTO[size];
        }
    };

    public RegisterDeviceRequestDTO() {

    }

    /**
     * Fields are read by the base constructor, in whatever order it defines.
     */
    public RegisterDeviceRequestDTO(Parcel in) {
        super(in);
    }

}

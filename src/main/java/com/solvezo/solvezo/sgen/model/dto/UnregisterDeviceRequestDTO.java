/*
 * Concrete final Parcelable form of BaseUnregisterDeviceRequestDTO; everything it carries, and how
 * that is read from a Parcel, is defined by the base class, while this class adds the CREATOR and
 * constructors.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class UnregisterDeviceRequestDTO extends SolvezoDTOBundle.BaseUnregisterDeviceRequestDTO {

    /**
     * Android needs this exact public static name to unparcel the type.
     */
    public static final Parcelable.Creator<UnregisterDeviceRequestDTO> CREATOR = new Parcelable.Creator<UnregisterDeviceRequestDTO>() {
        @Override
        public UnregisterDeviceRequestDTO createFromParcel(Parcel in) {
            return new UnregisterDeviceRequestDTO(in);
        }

        @Override
        public UnregisterDeviceRequestDTO[] newArray(int size) {
            return new UnregisterDeviceRequestDTO[size];
        }
    };

    public UnregisterDeviceRequestDTO() {

    }

    public UnregisterDeviceRequestDTO(Parcel in) {
        // Passes the parcel straight up.
        super(in);
    }

}

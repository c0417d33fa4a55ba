/*
 * Final Parcelable subclass of BaseUploadPhotoBase64RequestDTO with no state of its own; a Parcel
 * comes back through CREATOR into the base class constructor, which does the reading.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class UploadPhotoBase64RequestDTO extends SolvezoDTOBundle.BaseUploadPhotoBase64RequestDTO {

    public static final Parcelable.Creator<UploadPhotoBase64RequestDTO> CREATOR = new Parcelable.Creator<UploadPhotoBase64RequestDTO>() {
        @Override
        public UploadPhotoBase64RequestDTO createFromParcel(Parcel in) {
            // Called by Android when unparcelling.
            return new UploadPhotoBase64RequestDTO(in);
        }

        @Override
        public UploadPhotoBase64RequestDTO[] newArray(int size) {
            return new UploadPhotoBase64RequestDTO[size];
        }
    };

    /**
     * Starts with the base class defaults.
     */
    public UploadPhotoBase64RequestDTO() {

    }

    public UploadPhotoBase64RequestDTO(Parcel in) {
        super(in);
    }

}

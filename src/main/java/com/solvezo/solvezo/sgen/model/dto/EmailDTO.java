/*
 * Parcelable e-mail type that is only the base bundle plus the CREATOR and constructors needed to
 * rebuild it from a Parcel.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class EmailDTO extends SolvezoDTOBundle.BaseEmailDTO {

    public static final Parcelable.Creator<EmailDTO> CREATOR = new Parcelable.Creator<EmailDTO>() {
        @Override
        public EmailDTO createFromParcel(Parcel in) {
            return new EmailDTO(in);
        }

        @Override
        public EmailDTO[] newArray(int size) {
            return new EmailDTO[size];
        }
    };

    public EmailDTO() {
        super();
    }

    /**
     * All parcel reading happens in the base constructor.
     */
    public EmailDTO(Parcel in) {
        super(in);
    }
}

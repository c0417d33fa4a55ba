/*
 * Request object for joining a group. Its base class reads all fields from the parcel, and only
 * the constructors and CREATOR are declared here.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class JoinGroupRequestDTO extends SolvezoDTOBundle.BaseJoinGroupRequestDTO {

    public JoinGroupRequestDTO() {
    }

    public JoinGroupRequestDTO(Parcel in) {
        super(in);
    }

    /**
     * Android uses this field, by name, to rebuild the object.
     */
    public static final Parcelable.Creator<JoinGroupRequestDTO> CREATOR = new Parcelable.Creator<JoinGroupRequestDTO>() {
        @Override
        public JoinGroupRequestDTO createFromParcel(Parcel in) {
            return new JoinGroupRequestDTO(in);
        }

        @Override
        public JoinGroupRequestDTO[] newArray(int size) {
            return new JoinGroupRequestDTO[size];
        }
    };

}

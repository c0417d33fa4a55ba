/*
 * Create-activity request from the base bundle, made final and parcelable; it only wires CREATOR
 * to the constructors.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class CreateActivityRequestDTO extends SolvezoDTOBundle.BaseCreateActivityRequestDTO {

    public static final Parcelable.Creator<CreateActivityRequestDTO> CREATOR = new Parcelable.Creator<CreateActivityRequestDTO>() {
        @Override
        public CreateActivityRequestDTO createFromParcel(Parcel in) {
            return new CreateActivityRequestDTO(in);
        }

        @Override
        public CreateActivityRequestDTO[] newArray(int size) {
            return new CreateActivityRequestDTO[size];
        }
    };

    public CreateActivityRequestDTO() {
        super();
    }

    /**
     * Everything read here is decided by the base constructor, since this class stores nothing
     * itself.
     */
    public CreateActivityRequestDTO(Parcel in) {
        super(in);
    }
}

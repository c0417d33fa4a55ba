/*
 * Request object for ListGroupsCreateActivity. It holds no fields of its own and inherits parcel
 * reading, adding the constructors plus the CREATOR used to recreate this exact type.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ListGroupsCreateActivityRequestDTO extends SolvezoDTOBundle.BaseListGroupsCreateActivityRequestDTO {

    public ListGroupsCreateActivityRequestDTO() {
    }

    public ListGroupsCreateActivityRequestDTO(Parcel in) {
        // The parcel must hold data written for this type, which the base class then reads.
        super(in);
    }

    public static final Parcelable.Creator<ListGroupsCreateActivityRequestDTO> CREATOR = new Parcelable.Creator<ListGroupsCreateActivityRequestDTO>() {
        @Override
        public ListGroupsCreateActivityRequestDTO createFromParcel(Parcel in) {
            return new ListGroupsCreateActivityRequestDTO(in);
        }

        @Override
        public ListGroupsCreateActivityRequestDTO[] newArray(int size) {
            return new ListGroupsCreateActivityRequestDTO[size];
        }
    };

}

/*
 * Response object for ListGroupsCreateActivity. The base class reads its parcel, and this final
 * subclass only declares the construction paths and the CREATOR that Android needs to rebuild it.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ListGroupsCreateActivityResponseDTO extends SolvezoDTOBundle.BaseListGroupsCreateActivityResponseDTO {

    public ListGroupsCreateActivityResponseDTO() {
    }

    public ListGroupsCreateActivityResponseDTO(Parcel in) {
        super(in);
    }

    /**
     * Android looks up this public static field by name, so renaming it breaks unparcelling.
     */
    public static final Parcelable.Creator<ListGroupsCreateActivityResponseDTO> CREATOR = new Parcelable.Creator<ListGroupsCreateActivityResponseDTO>() {
        @Override
        public ListGroupsCreateActivityResponseDTO createFromParcel(Parcel in) {
            return new ListGroupsCreateActivityResponseDTO(in);
        }

        @Override
        public ListGroupsCreateActivityResponseDTO[] newArray(int size) {
            return new ListGroupsCreateActivityResponseDTO[size];
        }
    };
}

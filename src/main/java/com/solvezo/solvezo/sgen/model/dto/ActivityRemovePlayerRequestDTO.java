/*
 * Final, parcelable subclass of the base remove-player request bundle that adds no fields; CREATOR
 * rebuilds it through the Parcel constructor, which hands the parcel to the base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ActivityRemovePlayerRequestDTO extends SolvezoDTOBundle.BaseActivityRemovePlayerRequestDTO {

    public static final Parcelable.Creator<ActivityRemovePlayerRequestDTO> CREATOR = new Parcelable.Creator<ActivityRemovePlayerRequestDTO>() {
        @Override
        public ActivityRemovePlayerRequestDTO createFromParcel(Parcel in) {
            return new ActivityRemovePlayerRequestDTO(in);
        }

        // Called with the length Android needs; it only allocates the array, and every slot stays
        // null until it is filled.
        @Override
        public ActivityRemovePlayerRequestDTO[] newArray(int size) {
            return new ActivityRemovePlayerRequestDTO[size];
        }
    };

    public ActivityRemovePlayerRequestDTO() {
        super();
    }

    public ActivityRemovePlayerRequestDTO(Parcel in) {
        super(in);
    }
}

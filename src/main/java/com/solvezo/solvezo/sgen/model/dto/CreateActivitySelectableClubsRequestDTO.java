/*
 * Parcelable selectable-clubs request that adds nothing to its base bundle; CREATOR builds
 * instances from a Parcel through the Parcel constructor, which forwards to the base.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class CreateActivitySelectableClubsRequestDTO extends SolvezoDTOBundle.BaseCreateActivitySelectableClubsRequestDTO {

    /**
     * Kept public and static so Android can reach it without an instance; its two methods are the
     * only way this type is rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<CreateActivitySelectableClubsRequestDTO> CREATOR = new Parcelable.Creator<CreateActivitySelectableClubsRequestDTO>() {
        @Override
        public CreateActivitySelectableClubsRequestDTO createFromParcel(Parcel in) {
            return new CreateActivitySelectableClubsRequestDTO(in);
        }

        @Override
        public CreateActivitySelectableClubsRequestDTO[] newArray(int size) {
            return new CreateActivitySelectableClubsRequestDTO[size];
        }
    };

    public CreateActivitySelectableClubsRequestDTO() {
        super();
    }

    public CreateActivitySelectableClubsRequestDTO(Parcel in) {
        super(in);
    }
}

/*
 * Parcelable create-activity sports request that only attaches CREATOR and the constructors to the
 * base bundle; the base class holds every field.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class CreateActivitySportsRequestDTO extends SolvezoDTOBundle.BaseCreateActivitySportsRequestDTO {

    public static final Parcelable.Creator<CreateActivitySportsRequestDTO> CREATOR = new Parcelable.Creator<CreateActivitySportsRequestDTO>() {
        @Override
        public CreateActivitySportsRequestDTO createFromParcel(Parcel in) {
            return new CreateActivitySportsRequestDTO(in);
        }

        // Sized by Android when it unparcels an array of these; the array comes back empty, with
        // null entries.
        @Override
        public CreateActivitySportsRequestDTO[] newArray(int size) {
            return new CreateActivitySportsRequestDTO[size];
        }
    };

    public CreateActivitySportsRequestDTO() {
        super();
    }

    public CreateActivitySportsRequestDTO(Parcel in) {
        super(in);
    }
}

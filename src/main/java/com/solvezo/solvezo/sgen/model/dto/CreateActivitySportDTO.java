/*
 * Parcelable create-activity sport entry; the class adds no fields, so its parcel layout is
 * exactly that of the base bundle.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class CreateActivitySportDTO extends SolvezoDTOBundle.BaseCreateActivitySportDTO {

    public static final Parcelable.Creator<CreateActivitySportDTO> CREATOR = new Parcelable.Creator<CreateActivitySportDTO>() {
        @Override
        public CreateActivitySportDTO createFromParcel(Parcel in) {
            return new CreateActivitySportDTO(in);
        }

        @Override
        public CreateActivitySportDTO[] newArray(int size) {
            return new CreateActivitySportDTO[size];
        }
    };

    /**
     * No-argument form, for instances built in code rather than unparceled.
     */
    public CreateActivitySportDTO() {
        super();
    }

    public CreateActivitySportDTO(Parcel in) {
        super(in);
    }
}

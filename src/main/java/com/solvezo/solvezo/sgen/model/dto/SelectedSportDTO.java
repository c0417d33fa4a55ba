/*
 * Gives BaseSelectedSportDTO a concrete final Parcelable class; data sent through a Parcel comes
 * back via CREATOR to the base class constructor.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class SelectedSportDTO extends SolvezoDTOBundle.BaseSelectedSportDTO {

    public static final Parcelable.Creator<SelectedSportDTO> CREATOR = new Parcelable.Creator<SelectedSportDTO>() {
        @Override
        public SelectedSportDTO createFromParcel(Parcel in) {
            return new SelectedSportDTO(in);
        }

        @Override
        public SelectedSportDTO[] newArray(int size) {
            // Array of the given size with every slot null.
            return new SelectedSportDTO[size];
        }
    };

    public SelectedSportDTO() {

    }

    /**
     * The base class does all the reading.
     */
    public SelectedSportDTO(Parcel in) {
        super(in);
    }

}

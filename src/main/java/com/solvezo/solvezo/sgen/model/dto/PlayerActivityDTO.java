package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class PlayerActivityDTO extends SolvezoDTOBundle.BasePlayerActivityDTO {

    /**
     * Android needs this creator to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<PlayerActivityDTO> CREATOR = new Parcelable.Creator<PlayerActivityDTO>() {
        @Override
        public PlayerActivityDTO createFromParcel(final Parcel in) {
            return new PlayerActivityDTO(in);
        }

        @Override
        public PlayerActivityDTO[] newArray(final int size) {
            return new PlayerActivityDTO[size];
        }
    };

    public PlayerActivityDTO() {
        // Default constructor
    }

    public PlayerActivityDTO(final Parcel in) {
        super(in);
    }


    /**
     * Gets whether this player activity is selected or not.
     *
     * @return <em>true</em> if is selected, <em>false</em> otherwise or if wasn't set
     */
    @Override
    public Boolean getSelected() {
        // Mapping null to false lets callers use the result directly in conditions without
        // unboxing a null. The catch is that an unset value and an explicit false look the same.
        return (null == super.getSelected()) ? false : super.getSelected();
    }
}

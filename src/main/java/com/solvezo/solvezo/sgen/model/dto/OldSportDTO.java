/*
 * Final Parcelable subclass whose one change to its generated base class is that getLevel never
 * returns null. An unset level reads as 0, so callers can unbox it without a check.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class OldSportDTO extends SolvezoDTOBundle.BaseOldSportDTO {

    public static final Parcelable.Creator<OldSportDTO> CREATOR = new Parcelable.Creator<OldSportDTO>() {
        @Override
        public OldSportDTO createFromParcel(final Parcel in) {
            return new OldSportDTO(in);
        }

        @Override
        public OldSportDTO[] newArray(final int size) {
            return new OldSportDTO[size];
        }
    };

    public OldSportDTO() {
        // Default constructor
    }

    public OldSportDTO(final Parcel in) {
        super(in);
    }

    /**
     * Gets the level of the sport.
     *
     * @return the level or <em>0</em> if not set
     */
    @Override
    public Integer getLevel() {
        // For example, a base level of null gives 0, and a base level of 4 gives 4. The base
        // getter is called twice on the non-null path.
        return (null == super.getLevel()) ? 0 : super.getLevel();
    }
}

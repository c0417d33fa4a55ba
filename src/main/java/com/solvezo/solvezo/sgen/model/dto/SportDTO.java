/*
 * Final Parcelable subclass of BaseSportDTO that adds emptyWithId, a factory for a sport known
 * only by its id, besides the CREATOR and the usual two constructors.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class SportDTO extends SolvezoDTOBundle.BaseSportDTO {

    /**
     * Empty sport with id sport dto.
     *
     * @param idSport the id sport
     * @return the sport dto
     */
    public static SportDTO emptyWithId(final int idSport) {
        // Example: emptyWithId(7) yields id 7 with level and type sport both -1, while any other
        // field keeps the base default.
        final SportDTO sport = new SportDTO();
        sport.setId(idSport);
        sport.setLevel(-1);
        sport.setTypeSport(-1);
        return sport;
    }

    public static final Parcelable.Creator<SportDTO> CREATOR = new Parcelable.Creator<SportDTO>() {
        @Override
        public SportDTO createFromParcel(Parcel in) {
            return new SportDTO(in);
        }

        @Override
        public SportDTO[] newArray(int size) {
            return new SportDTO[size];
        }
    };

    public SportDTO() {

    }

    /**
     * Parcel reading is left to the base class.
     */
    public SportDTO(Parcel in) {
        super(in);
    }

}

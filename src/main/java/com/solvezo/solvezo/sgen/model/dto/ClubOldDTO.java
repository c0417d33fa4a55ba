package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

/**
 * Club DTO for the old web service.
 */
@SuppressWarnings("all")
public final class ClubOldDTO extends SolvezoDTOBundle.BaseClubOldDTO {

    public static final Parcelable.Creator<ClubOldDTO> CREATOR = new Parcelable.Creator<ClubOldDTO>() {
        @Override
        public ClubOldDTO createFromParcel(Parcel in) {
            return new ClubOldDTO(in);
        }

        @Override
        public ClubOldDTO[] newArray(int size) {
            return new ClubOldDTO[size];
        }
    };

    public ClubOldDTO() {
        super();
    }

    public ClubOldDTO(Parcel in) {
        super(in);
    }

    /**
     * Both id getters return the merged value from getClubId, so neither ever returns null.
     */
    @Override
    public Integer getIdClub() {
        return getClubId();
    }

    @Override
    public Integer getId() {
        return getClubId();
    }

    /**
     * Returns the id if set, otherwise the club id, otherwise 0.
     */
    public int getClubId() {
        // Uses the super getters on purpose, because the overridden getId and getIdClub call back
        // here and would recurse forever. Example: id null and idClub 7 gives 7.
        return super.getId() != null ? super.getId() : super.getIdClub() != null ? super.getIdClub() : 0;
    }

    /**
     * Returns whether this is a club: type is missing or 0.
     */
    public boolean isClub() {
        boolean isClub = true;

        String type = super.getType();
        if (type != null) {
            // A non-numeric type throws NumberFormatException. "0" gives true and any other number
            // gives false.
            isClub = Integer.parseInt(type) == 0;
        }

        return isClub;
    }

}

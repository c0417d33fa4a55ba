/*
 * Activity type from the base bundle, parcelable through CREATOR, that adds an in-memory bitmap
 * and two derived lookups over its club and group.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;
import com.solvezo.solvezo.utils.StringUtils;

public final class ActivityDTO extends SolvezoDTOBundle.BaseActivityDTO {

    public static final Parcelable.Creator<ActivityDTO> CREATOR = new Parcelable.Creator<ActivityDTO>() {
        @Override
        public ActivityDTO createFromParcel(Parcel in) {
            return new ActivityDTO(in);
        }

        @Override
        public ActivityDTO[] newArray(int size) {
            return new ActivityDTO[size];
        }
    };

    public ActivityDTO() {
        super();
    }

    public ActivityDTO(Parcel in) {
        super(in);
    }

    /**
     * The Parcel constructor never sets this field, so it is null on any instance made by
     * createFromParcel and must be set again after unparceling.
     */
    private Bitmap sportPoi;

    public Bitmap getSportPoi() { return sportPoi; }
    public void setSportPoi(Bitmap sportPoi) { this.sportPoi = sportPoi; }

    @Override
    public String getClubGroupName() {
        // Falls back in order: its own name if non-empty, else the club's name, else the group's.
        // Once a club is set, the club's value is returned even if that value is null or empty.
        return !StringUtils.isNullOrEmpty(super.getClubGroupName()) ? super.getClubGroupName() : getClub() != null ? getClub().getClubGroupName() : getGroup() != null ? getGroup().getClubGroupName() : null;
    }

    /**
     * True only when a group is attached and its id equals 0; with no group it is false.
     */
    public boolean isFromSportCity() {
        return getGroup() != null && getGroup().getId() == 0;
    }
}

/*
 * Invite-request type made parcelable: CREATOR calls the Parcel constructor, which passes the
 * parcel straight to the base, so the base class alone decides what is read.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ActivityInviteRequestDTO extends SolvezoDTOBundle.BaseActivityInviteRequestDTO {

    public static final Parcelable.Creator<ActivityInviteRequestDTO> CREATOR = new Parcelable.Creator<ActivityInviteRequestDTO>() {
        @Override
        public ActivityInviteRequestDTO createFromParcel(Parcel in) {
            return new ActivityInviteRequestDTO(in);
        }

        @Override
        public ActivityInviteRequestDTO[] newArray(int size) {
            return new ActivityInviteRequestDTO[size];
        }
    };

    /**
     * Empty instance, for building a request in code.
     */
    public ActivityInviteRequestDTO() {
        super();
    }

    public ActivityInviteRequestDTO(Parcel in) {
        super(in);
    }
}

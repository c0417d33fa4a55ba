/*
 * Parcelable privacy settings whose two getters replace missing base values with defaults, so
 * callers can unbox the results without null checks.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ActivityPrivacyDTO extends SolvezoDTOBundle.BaseActivityPrivacyDTO {

    public static final Parcelable.Creator<ActivityPrivacyDTO> CREATOR = new Parcelable.Creator<ActivityPrivacyDTO>() {
        @Override
        public ActivityPrivacyDTO createFromParcel(Parcel in) {
            return new ActivityPrivacyDTO(in);
        }

        @Override
        public ActivityPrivacyDTO[] newArray(int size) {
            return new ActivityPrivacyDTO[size];
        }
    };

    public ActivityPrivacyDTO() {
        super();
    }

    public ActivityPrivacyDTO(Parcel in) {
        super(in);
    }

    @Override
    public Boolean getAllowPublicMatch() {
        // A null base value reads as false; a stored true or false is returned unchanged.
        return super.getAllowPublicMatch() == null ? false : super.getAllowPublicMatch();
    }

    @Override
    public Integer getIdent() {
        // A null base value reads as 0, so callers can compare the result with an int directly.
        return super.getIdent() == null ? 0 : super.getIdent();
    }
}

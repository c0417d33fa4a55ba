package com.solvezo.solvezo.sgen.model.dto;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;
import com.solvezo.solvezo.utils.StringUtils;

public final class ProfileDTO extends SolvezoDTOBundle.BaseProfileDTO {

    public static final Parcelable.Creator<ProfileDTO> CREATOR = new Parcelable.Creator<ProfileDTO>() {
        @Override
        public ProfileDTO createFromParcel(Parcel in) {
            return new ProfileDTO(in);
        }

        @Override
        public ProfileDTO[] newArray(int size) {
            return new ProfileDTO[size];
        }
    };

    public ProfileDTO() {
        super();
    }

    public ProfileDTO(Parcel in) {
        super(in);
    }

    /**
     * The city and the age that are known, joined by a comma (e.g. "Madrid, 25 years"), or an
     * empty string.
     */
    public String getLocationAndAge(Context ctx) {
        String age = getAge() != null && getAge() > 0 ? ctx.getString(R.string.profile_age, getAge()) : null;
        if (StringUtils.isNullOrEmpty(getCity())) {
            return age != null ? age : "";
        }
        return age != null ? getCity() + ", " + age : getCity();
    }

    /**
     * The number of friends in common as text, e.g. "3 friends in common"; a missing count is 0.
     */
    public String getFriendsCommon(Context ctx) {
        int count = getFriendsCommon() != null ? getFriendsCommon() : 0;
        return ctx.getResources().getQuantityString(R.plurals.profile_friends_common, count, count);
    }
}

package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

/**
 * The only addition over the base group DTO is mapping the subtype code to a string resource.
 */
public final class GroupDTO extends SolvezoDTOBundle.BaseGroupDTO {

    public GroupDTO() {
    }

    public GroupDTO(Parcel in) {
        super(in);
    }

    /**
     * Android looks up CREATOR by name when rebuilding a group from a Parcel.
     */
    public static final Parcelable.Creator<GroupDTO> CREATOR = new Parcelable.Creator<GroupDTO>() {
        @Override
        public GroupDTO createFromParcel(Parcel in) {
            return new GroupDTO(in);
        }

        @Override
        public GroupDTO[] newArray(int size) {
            return new GroupDTO[size];
        }
    };

    // String resource for the group's subtype, or -1 when there is none
    public int localizedSubtypeRes() {
        int localizedSubtypeRes;
        // Subtype 2 has no case here, so it falls to the default, as does any code outside 1 to
        // 11.
        switch (getSubType()) {
            case 1:
                localizedSubtypeRes = R.string.group_subtype_students;
                break;
            case 3:
                localizedSubtypeRes = R.string.group_subtype_business;
                break;
            case 4:
                localizedSubtypeRes = R.string.group_subtype_comercial_band;
                break;
            case 5:
                localizedSubtypeRes = R.string.group_subtype_shop;
                break;
            case 6:
                localizedSubtypeRes = R.string.group_subtype_league;
                break;
            case 7:
                localizedSubtypeRes = R.string.group_subtype_team;
                break;
            case 8:
                localizedSubtypeRes = R.string.group_subtype_comunity;
                break;
            case 9:
                localizedSubtypeRes = R.string.group_subtype_friends_group;
                break;
            case 10:
                localizedSubtypeRes = R.string.group_subtype_club_with_facilities;
                break;
            case 11:
                localizedSubtypeRes = R.string.group_subtype_club_without_facilities;
                break;
            default:
                // -1 is not a valid resource id, so callers must test for it before calling
                // getString, which would throw.
                localizedSubtypeRes = -1;
                break;
        }
        return localizedSubtypeRes;
    }

}

/*
 * Group model that inherits its parcel reading and adds the CREATOR for unparcelling. It also maps
 * the group's subtype code to a display string resource. localizedSubtypeRes depends only on
 * getSubType from the base class and keeps no state of its own.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GroupDTO extends SolvezoDTOBundle.BaseGroupDTO {

    public GroupDTO() {
    }

    public GroupDTO(Parcel in) {
        super(in);
    }

    /**
     * Android finds this field by name when recreating a GroupDTO from a parcel.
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
        // The case labels are compile-time constants from YWPEnums.ClubGroupSubtype. For example,
        // a Team subtype yields R.string.group_subtype_team, and any value matching none of the
        // ten listed cases falls through to default.
        switch (getSubType()) {
            case YWPEnums.ClubGroupSubtype.Students:
                localizedSubtypeRes = R.string.group_subtype_students;
                break;
            case YWPEnums.ClubGroupSubtype.Business:
                localizedSubtypeRes = R.string.group_subtype_business;
                break;
            case YWPEnums.ClubGroupSubtype.ComercialBrand:
                localizedSubtypeRes = R.string.group_subtype_comercial_band;
                break;
            case YWPEnums.ClubGroupSubtype.Shop:
                localizedSubtypeRes = R.string.group_subtype_shop;
                break;
            case YWPEnums.ClubGroupSubtype.Leage:
                localizedSubtypeRes = R.string.group_subtype_league;
                break;
            case YWPEnums.ClubGroupSubtype.Team:
                localizedSubtypeRes = R.string.group_subtype_team;
                break;
            case YWPEnums.ClubGroupSubtype.Comunity:
                localizedSubtypeRes = R.string.group_subtype_comunity;
                break;
            case YWPEnums.ClubGroupSubtype.FriendsGroup:
                localizedSubtypeRes = R.string.group_subtype_friends_group;
                break;
            case YWPEnums.ClubGroupSubtype.ClubWithFacilities:
                localizedSubtypeRes = R.string.group_subtype_club_with_facilities;
                break;
            case YWPEnums.ClubGroupSubtype.ClubWithoutFacilities:
                localizedSubtypeRes = R.string.group_subtype_club_without_facilities;
                break;
            default:
                // -1 is not a resource id that a lookup can resolve, so callers should test for it
                // before passing the result to a string lookup.
                localizedSubtypeRes = -1;
                break;
        }
        return localizedSubtypeRes;
    }

}

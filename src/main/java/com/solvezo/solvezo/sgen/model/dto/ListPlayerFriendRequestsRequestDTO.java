/*
 * Final Parcelable form of its generated base class, adding no state. Reading goes from CREATOR to
 * the Parcel constructor to the base constructor, which does all the field work.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ListPlayerFriendRequestsRequestDTO extends SolvezoDTOBundle.BaseListPlayerFriendRequestsRequestDTO {

    public static final Parcelable.Creator<ListPlayerFriendRequestsRequestDTO> CREATOR = new Parcelable.Creator<ListPlayerFriendRequestsRequestDTO>() {
        @Override
        public ListPlayerFriendRequestsRequestDTO createFromParcel(final Parcel in) {
            return new ListPlayerFriendRequestsRequestDTO(in);
        }

        @Override
        public ListPlayerFriendRequestsRequestDTO[] newArray(final int size) {
            return new ListPlayerFriendRequestsRequestDTO[size];
        }
    };

    public ListPlayerFriendRequestsRequestDTO() {
        // Default constructor
    }

    public ListPlayerFriendRequestsRequestDTO(final Parcel in) {
        // Reads nothing itself. The base constructor must consume fields in the order they were
        // written, or every later value is read from the wrong place.
        super(in);
    }
}

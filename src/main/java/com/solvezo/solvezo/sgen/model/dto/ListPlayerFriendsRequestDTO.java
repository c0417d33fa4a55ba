/*
 * Wraps its generated base class as a final Parcelable type with no extra state. Both ways of
 * building it end in a base constructor.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ListPlayerFriendsRequestDTO extends SolvezoDTOBundle.BaseListPlayerFriendsRequestDTO {

    public static final Parcelable.Creator<ListPlayerFriendsRequestDTO> CREATOR = new Parcelable.Creator<ListPlayerFriendsRequestDTO>() {
        @Override
        public ListPlayerFriendsRequestDTO createFromParcel(final Parcel in) {
            return new ListPlayerFriendsRequestDTO(in);
        }

        @Override
        public ListPlayerFriendsRequestDTO[] newArray(final int size) {
            return new ListPlayerFriendsRequestDTO[size];
        }
    };

    /**
     * Creates an instance without a Parcel, leaving every field at whatever the base class starts
     * it with.
     */
    public ListPlayerFriendsRequestDTO() {
        // Default constructor
    }

    public ListPlayerFriendsRequestDTO(final Parcel in) {
        super(in);
    }
}

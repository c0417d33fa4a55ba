/*
 * Final Parcelable subclass of its generated base type. It contributes only the CREATOR and two
 * constructors, and all fields live in the base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ListPlayerFriendsResponseDTO extends SolvezoDTOBundle.BaseListPlayerFriendsResponseDTO {

    public static final Parcelable.Creator<ListPlayerFriendsResponseDTO> CREATOR = new Parcelable.Creator<ListPlayerFriendsResponseDTO>() {
        @Override
        public ListPlayerFriendsResponseDTO createFromParcel(final Parcel in) {
            // Each call returns a new object, so unparceling the same data twice yields two
            // separate instances.
            return new ListPlayerFriendsResponseDTO(in);
        }

        @Override
        public ListPlayerFriendsResponseDTO[] newArray(final int size) {
            return new ListPlayerFriendsResponseDTO[size];
        }
    };

    public ListPlayerFriendsResponseDTO() {
        // Default constructor
    }

    public ListPlayerFriendsResponseDTO(final Parcel in) {
        super(in);
    }
}

/*
 * Concrete, final Parcelable form of its generated base class that adds no fields. Rebuilding from
 * a Parcel goes through CREATOR into the base constructor.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class PlayerFriendRequestDTO extends SolvezoDTOBundle.BasePlayerFriendRequestDTO {

    public static final Parcelable.Creator<PlayerFriendRequestDTO> CREATOR = new Parcelable.Creator<PlayerFriendRequestDTO>() {
        @Override
        public PlayerFriendRequestDTO createFromParcel(final Parcel in) {
            // Creates a new object on each call, so no instance is shared between unparcelings.
            return new PlayerFriendRequestDTO(in);
        }

        @Override
        public PlayerFriendRequestDTO[] newArray(final int size) {
            return new PlayerFriendRequestDTO[size];
        }
    };

    public PlayerFriendRequestDTO() {
        // Default constructor
    }

    public PlayerFriendRequestDTO(final Parcel in) {
        super(in);
    }
}

/*
 * Final subclass that makes its generated base DTO parcelable under its own type. All getters,
 * setters and parcel reading are inherited unchanged.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class PlayerRequestFriendshipRequestDTO extends SolvezoDTOBundle.BasePlayerRequestFriendshipRequestDTO {

    /**
     * Typed to this subclass, so code that unparcels through it receives this type and not the
     * base class.
     */
    public static final Parcelable.Creator<PlayerRequestFriendshipRequestDTO> CREATOR = new Parcelable.Creator<PlayerRequestFriendshipRequestDTO>() {
        @Override
        public PlayerRequestFriendshipRequestDTO createFromParcel(final Parcel in) {
            return new PlayerRequestFriendshipRequestDTO(in);
        }

        @Override
        public PlayerRequestFriendshipRequestDTO[] newArray(final int size) {
            return new PlayerRequestFriendshipRequestDTO[size];
        }
    };

    public PlayerRequestFriendshipRequestDTO() {
        // Default constructor
    }

    public PlayerRequestFriendshipRequestDTO(final Parcel in) {
        super(in);
    }
}

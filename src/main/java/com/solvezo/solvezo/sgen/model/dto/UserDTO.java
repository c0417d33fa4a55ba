/*
 * Concrete user returned at login. BaseUserDTO holds the session id, the player data and the older
 * error type. The CREATOR rebuilds a UserDTO from a parcel through the Parcel constructor.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class UserDTO extends SolvezoDTOBundle.BaseUserDTO {

    public static final Parcelable.Creator<UserDTO> CREATOR = new Parcelable.Creator<UserDTO>() {
        @Override
        public UserDTO createFromParcel(Parcel in) {
            return new UserDTO(in);
        }

        @Override
        public UserDTO[] newArray(int size) {
            return new UserDTO[size];
        }
    };

    public UserDTO() {
        super();
    }

    public UserDTO(Parcel in) {
        super(in);
    }
}

/*
 * Concrete player. Fields, parcel order and create come from BasePlayerDTO. This CREATOR is used
 * whenever a parcel holds a PlayerDTO, whether nested in messages, conversations and activities or
 * in player lists.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class PlayerDTO extends SolvezoDTOBundle.BasePlayerDTO {

    public static final Parcelable.Creator<PlayerDTO> CREATOR = new Parcelable.Creator<PlayerDTO>() {
        @Override
        public PlayerDTO createFromParcel(Parcel in) {
            return new PlayerDTO(in);
        }

        @Override
        public PlayerDTO[] newArray(int size) {
            return new PlayerDTO[size];
        }
    };

    public PlayerDTO() {
        super();
    }

    public PlayerDTO(Parcel in) {
        super(in);
    }
}

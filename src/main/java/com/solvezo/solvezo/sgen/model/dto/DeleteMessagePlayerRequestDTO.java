/*
 * Parcelable delete-message request built on the base bundle; it supplies CREATOR and two
 * constructors and nothing else.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class DeleteMessagePlayerRequestDTO extends SolvezoDTOBundle.BaseDeleteMessagePlayerRequestDTO {

    /**
     * Required by Android for any Parcelable type; without it, reading this class from a Parcel
     * fails at runtime.
     */
    public static final Parcelable.Creator<DeleteMessagePlayerRequestDTO> CREATOR = new Parcelable.Creator<DeleteMessagePlayerRequestDTO>() {
        @Override
        public DeleteMessagePlayerRequestDTO createFromParcel(Parcel in) {
            return new DeleteMessagePlayerRequestDTO(in);
        }

        @Override
        public DeleteMessagePlayerRequestDTO[] newArray(int size) {
            return new DeleteMessagePlayerRequestDTO[size];
        }
    };

    public DeleteMessagePlayerRequestDTO() {
        super();
    }

    public DeleteMessagePlayerRequestDTO(Parcel in) {
        super(in);
    }
}

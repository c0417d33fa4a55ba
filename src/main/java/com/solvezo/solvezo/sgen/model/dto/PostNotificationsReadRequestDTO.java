package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

/**
 * The type Post notifications read request dto.
 */
public final class PostNotificationsReadRequestDTO extends SolvezoDTOBundle.BasePostNotificationsReadRequestDTO {

    /**
     * The constant CREATOR.
     */
    public static final Parcelable.Creator<PostNotificationsReadRequestDTO> CREATOR = new Parcelable.Creator<PostNotificationsReadRequestDTO>() {
        @Override
        public PostNotificationsReadRequestDTO createFromParcel(Parcel in) {
            // Goes through the Parcel constructor, so the field order is fixed by the base class,
            // not here.
            return new PostNotificationsReadRequestDTO(in);
        }

        @Override
        public PostNotificationsReadRequestDTO[] newArray(int size) {
            // The returned array holds nulls; callers must not assume the entries are filled.
            return new PostNotificationsReadRequestDTO[size];
        }
    };

    /**
     * Instantiates a new Post notifications read request dto.
     */
    public PostNotificationsReadRequestDTO() {

    }

    /**
     * Instantiates a new Post notifications read request dto.
     *
     * @param in the in
     */
    public PostNotificationsReadRequestDTO(Parcel in) {
        // Reads the fields in the order they were written. A mismatch misreads every later value
        // in the parcel.
        super(in);
    }

}

package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

/**
 * The type Post notification action request dto.
 */
public final class PostNotificationActionRequestDTO extends SolvezoDTOBundle.BasePostNotificationActionRequestDTO {

    /**
     * The constant CREATOR.
     */
    public static final Parcelable.Creator<PostNotificationActionRequestDTO> CREATOR = new Parcelable.Creator<PostNotificationActionRequestDTO>() {
        @Override
        public PostNotificationActionRequestDTO createFromParcel(Parcel in) {
            // Unparcelling always yields this concrete type, not the base class, because the
            // creator is declared here.
            return new PostNotificationActionRequestDTO(in);
        }

        @Override
        public PostNotificationActionRequestDTO[] newArray(int size) {
            // Slots start as null until the framework fills them.
            return new PostNotificationActionRequestDTO[size];
        }
    };

    /**
     * Instantiates a new Post notification action request dto.
     */
    public PostNotificationActionRequestDTO() {

    }

    /**
     * Instantiates a new Post notification action request dto.
     *
     * @param in the in
     */
    public PostNotificationActionRequestDTO(Parcel in) {
        // Reads must mirror the write order exactly. One skipped or extra read shifts all the
        // fields that follow.
        super(in);
    }

}

package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

/**
 * The type Post message player request dto.
 */
public final class PostMessagePlayerRequestDTO extends SolvezoDTOBundle.BasePostMessagePlayerRequestDTO {

    /**
     * The constant CREATOR.
     */
    public static final Parcelable.Creator<PostMessagePlayerRequestDTO> CREATOR = new Parcelable.Creator<PostMessagePlayerRequestDTO>() {
        @Override
        public PostMessagePlayerRequestDTO createFromParcel(Parcel in) {
            // Rebuilds the object through the Parcel constructor, so this stays in step with
            // whatever the base class reads.
            return new PostMessagePlayerRequestDTO(in);
        }

        @Override
        public PostMessagePlayerRequestDTO[] newArray(int size) {
            // Returns an array of nulls; the framework fills the slots when it reads a typed
            // array.
            return new PostMessagePlayerRequestDTO[size];
        }
    };

    /**
     * Instantiates a new Post message player request dto.
     */
    public PostMessagePlayerRequestDTO() {

    }

    /**
     * Instantiates a new Post message player request dto.
     *
     * @param in the in
     */
    public PostMessagePlayerRequestDTO(Parcel in) {
        // The base must read values in the same order they were written, or every later value in
        // the parcel is misread.
        super(in);
    }

}

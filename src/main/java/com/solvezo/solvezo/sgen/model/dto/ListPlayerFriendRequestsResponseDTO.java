/*
 * Concrete, final subclass that makes its generated base type parcelable under its own name. All
 * data and all parcel reading are inherited, and the only code here is the creator plumbing.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ListPlayerFriendRequestsResponseDTO extends SolvezoDTOBundle.BaseListPlayerFriendRequestsResponseDTO {

    public static final Parcelable.Creator<ListPlayerFriendRequestsResponseDTO> CREATOR = new Parcelable.Creator<ListPlayerFriendRequestsResponseDTO>() {
        @Override
        public ListPlayerFriendRequestsResponseDTO createFromParcel(final Parcel in) {
            return new ListPlayerFriendRequestsResponseDTO(in);
        }

        @Override
        public ListPlayerFriendRequestsResponseDTO[] newArray(final int size) {
            // Returns an array of the requested size whose slots are all null. The caller fills
            // each slot afterwards, so a size of 0 gives an empty array.
            return new ListPlayerFriendRequestsResponseDTO[size];
        }
    };

    public ListPlayerFriendRequestsResponseDTO() {
        // Default constructor
    }

    public ListPlayerFriendRequestsResponseDTO(final Parcel in) {
        super(in);
    }
}

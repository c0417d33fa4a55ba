/*
 * Request object for message headers that declares no fields of its own. Its parcel constructor
 * hands reading to the base class, and the CREATOR lets Android rebuild this exact type.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetMessagesHeadersRequestDTO extends SolvezoDTOBundle.BaseGetMessagesHeadersRequestDTO {

    public GetMessagesHeadersRequestDTO() {
    }

    public GetMessagesHeadersRequestDTO(Parcel in) {
        // The base class reads the fields, so the parcel must hold data written for this type.
        super(in);
    }

    public static final Parcelable.Creator<GetMessagesHeadersRequestDTO> CREATOR = new Parcelable.Creator<GetMessagesHeadersRequestDTO>() {
        @Override
        public GetMessagesHeadersRequestDTO createFromParcel(Parcel in) {
            return new GetMessagesHeadersRequestDTO(in);
        }

        @Override
        public GetMessagesHeadersRequestDTO[] newArray(int size) {
            return new GetMessagesHeadersRequestDTO[size];
        }
    };

}

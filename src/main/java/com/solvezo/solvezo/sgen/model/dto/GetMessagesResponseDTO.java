/*
 * Response object for a message fetch. It declares no fields and leaves parcel reading to its base
 * class, adding only the constructors and the CREATOR used to rebuild it.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class GetMessagesResponseDTO extends SolvezoDTOBundle.BaseGetMessagesResponseDTO {

    public GetMessagesResponseDTO() {
    }

    public GetMessagesResponseDTO(Parcel in) {
        super(in);
    }

    /**
     * Android finds this field by name when unparcelling.
     */
    public static final Parcelable.Creator<GetMessagesResponseDTO> CREATOR = new Parcelable.Creator<GetMessagesResponseDTO>() {
        @Override
        public GetMessagesResponseDTO createFromParcel(Parcel in) {
            return new GetMessagesResponseDTO(in);
        }

        @Override
        public GetMessagesResponseDTO[] newArray(int size) {
            return new GetMessagesResponseDTO[size];
        }
    };

}

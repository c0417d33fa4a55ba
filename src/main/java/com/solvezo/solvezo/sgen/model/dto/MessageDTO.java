/*
 * Concrete message. BaseMessageDTO holds the fields, accessors, parcel order and create. The
 * CREATOR here is what Parcel calls to rebuild a MessageDTO, whether it is on its own, in a
 * message list or inside ConversationDataDTO.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class MessageDTO extends SolvezoDTOBundle.BaseMessageDTO {

    public static final Parcelable.Creator<MessageDTO> CREATOR = new Parcelable.Creator<MessageDTO>() {
        @Override
        public MessageDTO createFromParcel(Parcel in) {
            return new MessageDTO(in);
        }

        @Override
        public MessageDTO[] newArray(int size) {
            return new MessageDTO[size];
        }
    };

    public MessageDTO() {
        super();
    }

    public MessageDTO(Parcel in) {
        super(in);
    }
}

/*
 * Conversation-data bundle made parcelable with no extra state, so an instance can travel inside
 * an Intent or Bundle and be rebuilt on the other side.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class ConversationDataDTO extends SolvezoDTOBundle.BaseConversationDataDTO {

    public static final Parcelable.Creator<ConversationDataDTO> CREATOR = new Parcelable.Creator<ConversationDataDTO>() {
        @Override
        public ConversationDataDTO createFromParcel(Parcel in) {
            return new ConversationDataDTO(in);
        }

        @Override
        public ConversationDataDTO[] newArray(int size) {
            return new ConversationDataDTO[size];
        }
    };

    public ConversationDataDTO() {
        super();
    }

    public ConversationDataDTO(Parcel in) {
        // The base constructor reads the parcel.
        super(in);
    }
}

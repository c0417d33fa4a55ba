/*
 * Concrete final Parcelable form of BaseSaveMailInvitationsRequestDTO; both its content and the
 * order in which that content is read from a Parcel are set by the base class.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class SaveMailInvitationsRequestDTO extends SolvezoDTOBundle.BaseSaveMailInvitationsRequestDTO {

    /**
     * Kept public static and named CREATOR because Android locates the factory reflectively by
     * that name.
     */
    public static final Parcelable.Creator<SaveMailInvitationsRequestDTO> CREATOR = new Parcelable.Creator<SaveMailInvitationsRequestDTO>() {
        @Override
        public SaveMailInvitationsRequestDTO createFromParcel(Parcel in) {
            return new SaveMailInvitationsRequestDTO(in);
        }

        @Override
        public SaveMailInvitationsRequestDTO[] newArray(int size) {
            return new SaveMailInvitationsRequestDTO[size];
        }
    };

    public SaveMailInvitationsRequestDTO() {

    }

    /**
     * All reading is done by the base constructor.
     */
    public SaveMailInvitationsRequestDTO(Parcel in) {
        super(in);
    }

}

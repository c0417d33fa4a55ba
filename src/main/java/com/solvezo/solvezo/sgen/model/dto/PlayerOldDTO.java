package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class PlayerOldDTO extends SolvezoDTOBundle.BasePlayerOldDTO {

    public static final Parcelable.Creator<PlayerOldDTO> CREATOR = new Parcelable.Creator<PlayerOldDTO>() {
        @Override
        public PlayerOldDTO createFromParcel(final Parcel in) {
            return new PlayerOldDTO(in);
        }

        @Override
        public PlayerOldDTO[] newArray(final int size) {
            return new PlayerOldDTO[size];
        }
    };

    // Local state, not part of the parcel. A row offers its add or invite button unless a list
    // (the own friends) turns it off.
    private boolean mIsEditable = true;
    /**
     * This flag is independent of getIsFriend. isFriend and setFriend only touch this local flag.
     */
    private boolean mIsFriend;
    private boolean mIsInvitation;
    /**
     * This stays null until setLocalAvatar is called.
     */
    private String mLocalAvatar;

    public PlayerOldDTO() {
        // Default constructor
    }

    /**
     * Only base fields come from the parcel, so the four local fields are back to their defaults
     * (editable, otherwise false and null) after unparceling.
     */
    public PlayerOldDTO(final Parcel in) {
        super(in);
    }


    /**
     * Gets whether this player is selected or not.
     *
     * @return <em>true</em> if is selected, <em>false</em> otherwise or if wasn't set
     */
    @Override
    public Boolean getSelected() {
        return (null == super.getSelected()) ? false : super.getSelected();
    }

    /**
     * Gets the player ID.
     *
     * @return the ID or <em>0</em> if not set
     */
    @Override
    public Integer getIdPlayer() {
        // An unset ID reads as 0, so an ID of 0 cannot be told apart from a missing one.
        return (null == super.getIdPlayer()) ? 0 : super.getIdPlayer();
    }

    /**
     * Gets the PFR flag of this player.
     *
     * @return <em>true</em> if set, <em>false</em> otherwise or if wasn't set
     */
    @Override
    public Boolean getIsPFR() {
        return (null == super.getIsPFR()) ? false : super.getIsPFR();
    }

    /**
     * Gets whether this player is friend or not.
     *
     * @return <em>true</em> if is a friend, <em>false</em> otherwise or if wasn't set
     */
    @Override
    public Boolean getIsFriend() {
        // This reads the parcelled value, not mIsFriend set through setFriend.
        return (null == super.getIsFriend()) ? false : super.getIsFriend();
    }

    public void setInvitation(final boolean isInvitation) {
        mIsInvitation = isInvitation;
    }

    public boolean isInvitation() {
        return mIsInvitation;
    }

    public void setLocalAvatar(final String localAvatar) {
        mLocalAvatar = localAvatar;
    }

    public String getLocalAvatar() {
        return mLocalAvatar;
    }

    public void setEditable(final boolean isEditable) {
        mIsEditable = isEditable;
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    public void setFriend(final boolean isFriend) {
        mIsFriend = isFriend;
    }

    public boolean isFriend() {
        return mIsFriend;
    }
}

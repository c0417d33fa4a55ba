package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class NotificationsCountDTO extends SolvezoDTOBundle.BaseNotificationsCountDTO {

    public static final Parcelable.Creator<NotificationsCountDTO> CREATOR = new Parcelable.Creator<NotificationsCountDTO>() {
        @Override
        public NotificationsCountDTO createFromParcel(final Parcel in) {
            return new NotificationsCountDTO(in);
        }

        @Override
        public NotificationsCountDTO[] newArray(final int size) {
            return new NotificationsCountDTO[size];
        }
    };

    public NotificationsCountDTO() {
        // Default constructor
    }

    public NotificationsCountDTO(final Parcel in) {
        super(in);
    }


    /**
     * Returns the unread total of the first entry whose main type matches, or 0 when no entry has
     * that type.
     */
    public int getUnreadTotal(final int mainType) {
        for (final NotificationsMainTypeCountDTO data : getNotificationsCount()) {
            if (data.getMainType().intValue() == mainType) {
                return data.getCountUnreadTotal();
            }
        }
        return 0;
    }

    /**
     * Indicates whether this data has changes comparing to the specified data,
     * judged by the unread totals of main types 2, 1 and 3.
     *
     * @param data the data to compare for changes
     * @return <em>true</em> if at least one of these unread totals differs,
     *          <em>false</em> otherwise or if the data is null
     */
    public boolean hasChanges(final NotificationsCountDTO data) {
        // Only main types 1, 2 and 3 are compared, so any other type never counts as a change. A
        // type missing on one side counts as 0, e.g. 4 here and absent there gives 4 vs 0, which
        // is a change.
        return null != data &&
                (
                        this.getUnreadTotal(YWPEnums.NotificationMainType.Alert) != data.getUnreadTotal(YWPEnums.NotificationMainType.Alert) ||
                                this.getUnreadTotal(YWPEnums.NotificationMainType.Inbox) != data.getUnreadTotal(YWPEnums.NotificationMainType.Inbox) ||
                                this.getUnreadTotal(YWPEnums.NotificationMainType.Message) != data.getUnreadTotal(YWPEnums.NotificationMainType.Message)
                );
    }
}

/*
 * Parcelable find-clubs request with no members beyond the base bundle. CREATOR routes unparceling
 * through the Parcel constructor, and the no-argument constructor serves code that builds the
 * request directly.
 */
package com.solvezo.solvezo.sgen.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvezo.solvezo.sgen.model.dto.base.SolvezoDTOBundle;

public final class CreateActivityFindClubsRequestDTO extends SolvezoDTOBundle.BaseCreateActivityFindClubsRequestDTO {

    /**
     * Android finds the factory reflectively by this field name; renaming it breaks reading this
     * type from a Parcel.
     */
    public static final Parcelable.Creator<CreateActivityFindClubsRequestDTO> CREATOR = new Parcelable.Creator<CreateActivityFindClubsRequestDTO>() {
        @Override
        public CreateActivityFindClubsRequestDTO createFromParcel(Parcel in) {
            return new CreateActivityFindClubsRequestDTO(in);
        }

        @Override
        public CreateActivityFindClubsRequestDTO[] newArray(int size) {
            return new CreateActivityFindClubsRequestDTO[size];
        }
    };

    public CreateActivityFindClubsRequestDTO() {
        super();
    }

    public CreateActivityFindClubsRequestDTO(Parcel in) {
        super(in);
    }
}

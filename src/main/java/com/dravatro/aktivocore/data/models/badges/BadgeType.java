/*
 * Parcelable badge description made of a BadgeTypeEnum and five strings. The writeToParcel method
 * turns the enum into an int code and then writes the five strings in a fixed order. The protected
 * Parcel constructor reads them back in that same order, and it is reached through CREATOR. Any
 * change to the field order has to be made in both methods at once.
 */
package com.dravatro.aktivocore.data.models.badges;

import android.os.Parcel;
import android.os.Parcelable;

public class BadgeType implements Parcelable {
    private BadgeTypeEnum badgeTypeEnum;
    private String title;
    private String description;
    private String congratsMessage;
    private String congratsMessageShort;
    private String iconUrl;

    public BadgeType(BadgeTypeEnum badgeTypeEnum, String title, String description, String congratsMessage, String congratsMessageShort, String iconUrl) {
        this.badgeTypeEnum = badgeTypeEnum;
        this.title = title;
        this.description = description;
        this.congratsMessage = congratsMessage;
        this.congratsMessageShort = congratsMessageShort;
        this.iconUrl = iconUrl;
    }


    /**
     * Android uses this factory to rebuild instances, including ones nested inside DailyBadge,
     * which reads its badge with readParcelable.
     */
    public static final Creator<BadgeType> CREATOR = new Creator<BadgeType>() {
        @Override
        public BadgeType createFromParcel(Parcel in) {
            return new BadgeType(in);
        }

        @Override
        public BadgeType[] newArray(int size) {
            return new BadgeType[size];
        }
    };

    /**
     * This reads fields in the exact order that writeToParcel writes them. Code 0 maps to
     * CONTENDER, 1 to CHALLENGER and 2 to ACHIEVER. Any other code, such as the -1 written for a
     * null enum, matches no case, so badgeTypeEnum stays null.
     */
    protected BadgeType(Parcel in) {
        switch (in.readInt()) {
            case 0:
                badgeTypeEnum = BadgeTypeEnum.CONTENDER;
                break;
            case 1:
                badgeTypeEnum = BadgeTypeEnum.CHALLENGER;
                break;
            case 2:
                badgeTypeEnum = BadgeTypeEnum.ACHIEVER;
                break;
        }
        // These five strings must be read in the same order in which writeToParcel writes them.
        title = in.readString();
        description = in.readString();
        congratsMessage = in.readString();
        congratsMessageShort = in.readString();
        iconUrl = in.readString();

    }

    public BadgeTypeEnum getBadgeTypeEnum() {
        return badgeTypeEnum;
    }

    public void setBadgeTypeEnum(BadgeTypeEnum badgeTypeEnum) {
        this.badgeTypeEnum = badgeTypeEnum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCongratsMessage() {
        return congratsMessage;
    }

    public void setCongratsMessage(String congratsMessage) {
        this.congratsMessage = congratsMessage;
    }

    public String getCongratsMessageShort() {
        return congratsMessageShort;
    }

    public void setCongratsMessageShort(String congratsMessageShort) {
        this.congratsMessageShort = congratsMessageShort;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is encoded as an int: CONTENDER becomes 0, CHALLENGER 1 and ACHIEVER 2, while
        // any other value, including null, becomes -1. When -1 is read back, the enum becomes null
        // again.
        dest.writeInt(badgeTypeEnum == BadgeTypeEnum.CONTENDER ? 0 :
                badgeTypeEnum == BadgeTypeEnum.CHALLENGER ? 1 :
                        badgeTypeEnum == BadgeTypeEnum.ACHIEVER ? 2 : -1);
        // This string order, title, description, congratsMessage, congratsMessageShort and
        // iconUrl, is the order the Parcel constructor relies on.
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(congratsMessage);
        dest.writeString(congratsMessageShort);
        dest.writeString(iconUrl);
    }
}

/*
 * Holds the current level of a game account: its membership value, a points count, a description,
 * a display name for the user and the list of level definitions. It is Parcelable, writing the
 * int, two strings and the typed list before the membership name, and rebuilding itself through
 * CREATOR.
 */
package com.dravatro.aktivocore.data.models.risegame;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RiseGameCurrentLevel implements Parcelable {
    
    private RiseGameMembershipEnum rgaMembershipEnum;
    private int points;
    private String description;
    private String userDisplayName;
    private List<RiseGameLevelInfo> rgaLevelInfoList;  // List of levels

    public RiseGameCurrentLevel(RiseGameMembershipEnum rgaMembershipEnum, int points, String description, String userDisplayName, List<RiseGameLevelInfo> rgaLevelInfoList) {
        this.rgaMembershipEnum = rgaMembershipEnum;
        this.points = points;
        this.description = description;
        this.userDisplayName = userDisplayName;
        this.rgaLevelInfoList = rgaLevelInfoList;
    }

    /**
     * Reads points, description, userDisplayName, the level list and then the membership, in the same order
     * writeToParcel uses. Keep both in step.
     */
    protected RiseGameCurrentLevel(Parcel in) {
        points = in.readInt();
        description = in.readString();
        userDisplayName = in.readString();
        // Uses RiseGameLevelInfo.CREATOR for each element; a null list written by writeTypedList
        // reads back as null.
        rgaLevelInfoList = in.createTypedArrayList(RiseGameLevelInfo.CREATOR);
        String membershipName = in.readString();
        // A null name restores a null membership; a name with no matching constant makes valueOf
        // throw IllegalArgumentException and the object is not created.
        rgaMembershipEnum = membershipName == null ? null : RiseGameMembershipEnum.valueOf(membershipName);
    }

    public static final Creator<RiseGameCurrentLevel> CREATOR = new Creator<RiseGameCurrentLevel>() {
        @Override
        public RiseGameCurrentLevel createFromParcel(Parcel in) {
            return new RiseGameCurrentLevel(in);
        }

        @Override
        public RiseGameCurrentLevel[] newArray(int size) {
            return new RiseGameCurrentLevel[size];
        }
    };

    public RiseGameMembershipEnum getRgaMembershipEnum() {
        return rgaMembershipEnum;
    }

    public void setRgaMembershipEnum(RiseGameMembershipEnum rgaMembershipEnum) {
        this.rgaMembershipEnum = rgaMembershipEnum;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public List<RiseGameLevelInfo> getRgaLevelInfoList() {
        return rgaLevelInfoList;
    }

    public void setRgaLevelInfoList(List<RiseGameLevelInfo> rgaLevelInfoList) {
        this.rgaLevelInfoList = rgaLevelInfoList;
    }

    @Override
    public int describeContents() {
        // Zero: nothing in this object is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a 4-byte int, so points of 120 and of 2,000,000 take the same space, and the
        // largest storable value is 2,147,483,647.
        dest.writeInt(points);
        dest.writeString(description);
        dest.writeString(userDisplayName);
        dest.writeTypedList(rgaLevelInfoList);
        // Written last, unlike RiseGame, which puts its membership name first; the position here
        // only has to match the reader above.
        dest.writeString(rgaMembershipEnum == null ? null : rgaMembershipEnum.name());
    }
}

/*
 * Holds one reward shown within a reward category: its id, image and details URLs, title,
 * description, level and expiry text, plus the membership tier it belongs to. Instances are passed
 * between Android components as Parcels, and RGARewardCategory writes a list of them with
 * writeTypedList and reads them back through CREATOR, so the field order used here is also part of
 * the category's parcel format.
 */
package com.dravatro.aktivocore.data.models.risegame.rewards;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * RGA reward model that holds a single reward entity - being used inside the RGARewardCategory
 * </p>
 */
public class RGAReward implements Parcelable {

    private String rewardId;//unique id to identify the reward
    private String rewardImageUrl;//URL of the reward image
    private String rewardDetailsUrl;//details URL that holds more details about the reward
    private String rewardTitle;//title of the reward
    private String rewardDescription;//description of the reward
    private String rewardLevel;//reward level text
    private String rewardExpiry;//reward expiry
    /**
     * Membership tier; when parcelled it is written by the enum's own writeToParcel as its
     * ordinal, so reordering the RGAMembershipEnum constants changes which tier an earlier parcel
     * decodes to.
     */
    private RGAMembershipEnum rgaMembershipEnum;//rewards membership enum to associate the reward with a certain type


    public RGAReward(String rewardId, String rewardImageUrl, String rewardDetailsUrl, String rewardTitle, String rewardDescription, String rewardLevel, String rewardExpiry, RGAMembershipEnum rgaMembershipEnum) {
        this.rewardId = rewardId;
        this.rewardImageUrl = rewardImageUrl;
        this.rewardDetailsUrl = rewardDetailsUrl;
        this.rewardTitle = rewardTitle;
        this.rewardDescription = rewardDescription;
        this.rewardLevel = rewardLevel;
        this.rewardExpiry = rewardExpiry;
        this.rgaMembershipEnum = rgaMembershipEnum;
    }

    /**
     * Reads seven strings and then the tier, mirroring writeToParcel step for step; a field
     * inserted in one method must go at the same position in the other or every later field
     * shifts.
     */
    protected RGAReward(Parcel in) {
        rewardId = in.readString();
        rewardImageUrl = in.readString();
        rewardDetailsUrl = in.readString();
        rewardTitle = in.readString();
        rewardDescription = in.readString();
        rewardLevel = in.readString();
        rewardExpiry = in.readString();
        // readParcelable first reads the class name that writeParcelable stored and resolves it
        // with this class loader, then hands the rest to RGAMembershipEnum.CREATOR; a null tier
        // written as null comes back as null.
        rgaMembershipEnum = in.readParcelable(RGAMembershipEnum.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rewardId);
        dest.writeString(rewardImageUrl);
        dest.writeString(rewardDetailsUrl);
        dest.writeString(rewardTitle);
        dest.writeString(rewardDescription);
        dest.writeString(rewardLevel);
        dest.writeString(rewardExpiry);
        // writeParcelable records the enum's class name before its ordinal, and the flags received
        // here are passed through unchanged.
        dest.writeParcelable(rgaMembershipEnum, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public String getRewardImageUrl() {
        return rewardImageUrl;
    }

    public void setRewardImageUrl(String rewardImageUrl) {
        this.rewardImageUrl = rewardImageUrl;
    }

    public String getRewardDetailsUrl() {
        return rewardDetailsUrl;
    }

    public void setRewardDetailsUrl(String rewardDetailsUrl) {
        this.rewardDetailsUrl = rewardDetailsUrl;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public void setRewardDescription(String rewardDescription) {
        this.rewardDescription = rewardDescription;
    }

    public String getRewardLevel() {
        return rewardLevel;
    }

    public void setRewardLevel(String rewardLevel) {
        this.rewardLevel = rewardLevel;
    }

    public String getRewardExpiry() {
        return rewardExpiry;
    }

    public void setRewardExpiry(String rewardExpiry) {
        this.rewardExpiry = rewardExpiry;
    }

    public RGAMembershipEnum getRgaMembershipEnum() {
        return rgaMembershipEnum;
    }

    public void setRgaMembershipEnum(RGAMembershipEnum rgaMembershipEnum) {
        this.rgaMembershipEnum = rgaMembershipEnum;
    }

    /**
     * Used both by Android when unparcelling a single reward and by RGARewardCategory's
     * createTypedArrayList call for the rewards list.
     */
    public static final Creator<RGAReward> CREATOR = new Creator<RGAReward>() {
        @Override
        public RGAReward createFromParcel(Parcel in) {
            return new RGAReward(in);
        }

        @Override
        public RGAReward[] newArray(int size) {
            return new RGAReward[size];
        }
    };
}

package com.dravatro.aktivocore.data.models.risegame.rewards;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * RGARewardHeader model to hold the header of the rewards screen
 * </p>
 */
public class RGARewardHeader implements Parcelable {

    /**
     * Holds the greeting and information text shown at the top of the rewards screen.
     */
    private String rgaRewardGreetings;//greetings for the user on rewards screen
    private String rgaRewardInformation;//information about the rewards in general
    private RGARewardsViewTypeEnum rgaRewardsViewTypeEnum;//rewards view type enum

    /**
     * The view type is passed in and kept alongside the two texts.
     */
    public RGARewardHeader(String rgaRewardGreetings, String rgaRewardInformation, RGARewardsViewTypeEnum rgaRewardsViewTypeEnum) {
        this.rgaRewardGreetings = rgaRewardGreetings;
        this.rgaRewardInformation = rgaRewardInformation;
        this.rgaRewardsViewTypeEnum = rgaRewardsViewTypeEnum;
    }

    /**
     * Reads the two strings and the view type in the order writeToParcel writes them. A field added to one method
     * must be added at the same position in the other.
     */
    protected RGARewardHeader(Parcel in) {
        rgaRewardGreetings = in.readString();
        rgaRewardInformation = in.readString();
        String viewType = in.readString();
        rgaRewardsViewTypeEnum = viewType == null ? null : RGARewardsViewTypeEnum.valueOf(viewType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads: greetings first, then
        // information, then the view type name.
        dest.writeString(rgaRewardGreetings);
        dest.writeString(rgaRewardInformation);
        dest.writeString(rgaRewardsViewTypeEnum == null ? null : rgaRewardsViewTypeEnum.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRgaRewardGreetings() {
        return rgaRewardGreetings;
    }

    public void setRgaRewardGreetings(String rgaRewardGreetings) {
        this.rgaRewardGreetings = rgaRewardGreetings;
    }

    public String getRgaRewardInformation() {
        return rgaRewardInformation;
    }

    public void setRgaRewardInformation(String rgaRewardInformation) {
        this.rgaRewardInformation = rgaRewardInformation;
    }

    public RGARewardsViewTypeEnum getRgaRewardsViewTypeEnum() {
        return rgaRewardsViewTypeEnum;
    }

    public void setRgaRewardsViewTypeEnum(RGARewardsViewTypeEnum rgaRewardsViewTypeEnum) {
        this.rgaRewardsViewTypeEnum = rgaRewardsViewTypeEnum;
    }

    @Override
    public String toString() {
        // The view type prints by constant name, such as REWARD_HEADER, not by its string value.
        return "RGARewardHeader{" +
                "rgaRewardGreetings='" + rgaRewardGreetings + '\'' +
                ", rgaRewardInformation='" + rgaRewardInformation + '\'' +
                ", rgaRewardsViewTypeEnum=" + rgaRewardsViewTypeEnum +
                '}';
    }

    public static final Creator<RGARewardHeader> CREATOR = new Creator<RGARewardHeader>() {
        @Override
        public RGARewardHeader createFromParcel(Parcel in) {
            return new RGARewardHeader(in);
        }

        @Override
        public RGARewardHeader[] newArray(int size) {
            return new RGARewardHeader[size];
        }
    };
}

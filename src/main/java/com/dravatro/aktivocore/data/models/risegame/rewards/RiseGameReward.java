/*
 * Bundles everything the rewards screen needs, one header and an ordered list of categories, into
 * a single Parcelable, so the whole tree of header, categories, rewards and membership tiers can
 * be passed in one Parcel.
 */
package com.dravatro.aktivocore.data.models.risegame.rewards;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RiseGameReward implements Parcelable {

    private RGARewardHeader rgaRewardHeader;//rewards header ( Greetings and more information about rewards)
    private List<RGARewardCategory> rgaRewardCategories;//rewards categories and their respective rewards

    public RiseGameReward(RGARewardHeader rgaRewardHeader, List<RGARewardCategory> rgaRewardCategories) {
        this.rgaRewardHeader = rgaRewardHeader;
        this.rgaRewardCategories = rgaRewardCategories;
    }

    /**
     * Reads the header first, then the categories, matching writeToParcel; the header was written
     * with its class name so readParcelable needs a class loader, while the typed list carries no
     * class names and needs RGARewardCategory.CREATOR.
     */
    protected RiseGameReward(Parcel in) {
        rgaRewardHeader = in.readParcelable(RGARewardHeader.class.getClassLoader());
        rgaRewardCategories = in.createTypedArrayList(RGARewardCategory.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags received here are forwarded to the header, whereas writeTypedList passes 0 to
        // each category.
        parcel.writeParcelable(rgaRewardHeader, i);
        parcel.writeTypedList(rgaRewardCategories);
    }

    public static final Creator<RiseGameReward> CREATOR = new Creator<RiseGameReward>() {
        @Override
        public RiseGameReward createFromParcel(Parcel in) {
            return new RiseGameReward(in);
        }

        @Override
        public RiseGameReward[] newArray(int size) {
            return new RiseGameReward[size];
        }
    };

    public RGARewardHeader getRgaRewardHeader() {
        return rgaRewardHeader;
    }

    public void setRgaRewardHeader(RGARewardHeader rgaRewardHeader) {
        this.rgaRewardHeader = rgaRewardHeader;
    }

    public List<RGARewardCategory> getRgaRewardCategories() {
        return rgaRewardCategories;
    }

    public void setRgaRewardCategories(List<RGARewardCategory> rgaRewardCategories) {
        this.rgaRewardCategories = rgaRewardCategories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RiseGameReward{" +
                "rgaRewardHeader=" + rgaRewardHeader +
                ", rgaRewardCategories=" + rgaRewardCategories +
                '}';
    }
}

/*
 * Describes one row of the rewards screen: a category's id, URL, description, name and display
 * name, the rewards it contains and the card style it is shown with. It parcels itself and,
 * through RGAReward, every reward in its list, so a whole category travels as one Parcel, and
 * RiseGameReward in turn writes a list of categories. The list is stored and returned as the same
 * reference the caller passed, so changes made through getRewards or to the original list are seen
 * by this object.
 */
package com.dravatro.aktivocore.data.models.risegame.rewards;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * <p>
 * RGARewardCategory model that represents a single category of rewards
 * </p>
 */
public class RGARewardCategory implements Parcelable {

    private String rewardCategoryId;//rewards category id
    private String rewardCategoryUrl;//rewards category URL
    private String rewardCategoryDescription;//rewards category description
    private String rewardCategoryName;//rewards category name that identifies the rewards row
    private String rewardCategoryDisplayName;//rewards category display name
    private List<RGAReward> rewards;//rewards items of this category
    /**
     * Parcelled by Java serialization, which stores the constant's name, so renaming a constant
     * breaks earlier parcels while reordering the constants does not.
     */
    private RGARewardsViewTypeEnum rgaRewardsViewTypeEnum;//rewards view type enum of this category


    public RGARewardCategory(String rewardCategoryId, String rewardCategoryUrl, String rewardCategoryDescription, String rewardCategoryName, String rewardCategoryDisplayName, List<RGAReward> rewards, RGARewardsViewTypeEnum rgaRewardsViewTypeEnum) {
        this.rewardCategoryId = rewardCategoryId;
        this.rewardCategoryUrl = rewardCategoryUrl;
        this.rewardCategoryDescription = rewardCategoryDescription;
        this.rewardCategoryName = rewardCategoryName;
        this.rewardCategoryDisplayName = rewardCategoryDisplayName;
        this.rewards = rewards;
        this.rgaRewardsViewTypeEnum = rgaRewardsViewTypeEnum;
    }

    /**
     * Reads five strings, the typed list, then the view type, in the same order writeToParcel uses. Both sides
     * must change together.
     */
    protected RGARewardCategory(Parcel in) {
        rewardCategoryId = in.readString();
        rewardCategoryUrl = in.readString();
        rewardCategoryDescription = in.readString();
        rewardCategoryName = in.readString();
        rewardCategoryDisplayName = in.readString();
        // createTypedArrayList reads the count written by writeTypedList and builds each element
        // with RGAReward.CREATOR; a null list, written as a count of -1, reads back as null rather
        // than as an empty list.
        rewards = in.createTypedArrayList(RGAReward.CREATOR);
        // readSerializable returns a plain Serializable, hence the cast; a null view type comes
        // back as null.
        rgaRewardsViewTypeEnum = (RGARewardsViewTypeEnum) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rewardCategoryId);
        dest.writeString(rewardCategoryUrl);
        dest.writeString(rewardCategoryDescription);
        dest.writeString(rewardCategoryName);
        dest.writeString(rewardCategoryDisplayName);
        // writeTypedList writes the element count and then each reward's own writeToParcel output
        // without class names, which is why the reader must name RGAReward.CREATOR explicitly.
        dest.writeTypedList(rewards);
        // Unlike RGARewardHeader, which writes the constant's name as a plain string, this uses
        // writeSerializable, so both sides here must stay on serialization.
        dest.writeSerializable(rgaRewardsViewTypeEnum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRewardCategoryId() {
        return rewardCategoryId;
    }

    public void setRewardCategoryId(String rewardCategoryId) {
        this.rewardCategoryId = rewardCategoryId;
    }

    public String getRewardCategoryUrl() {
        return rewardCategoryUrl;
    }

    public void setRewardCategoryUrl(String rewardCategoryUrl) {
        this.rewardCategoryUrl = rewardCategoryUrl;
    }

    public String getRewardCategoryDescription() {
        return rewardCategoryDescription;
    }

    public void setRewardCategoryDescription(String rewardCategoryDescription) {
        this.rewardCategoryDescription = rewardCategoryDescription;
    }

    public String getRewardCategoryDisplayName() {
        return rewardCategoryDisplayName;
    }

    public void setRewardCategoryDisplayName(String rewardCategoryDisplayName) {
        this.rewardCategoryDisplayName = rewardCategoryDisplayName;
    }

    public String getRewardCategoryName() {
        return rewardCategoryName;
    }

    public void setRewardCategoryName(String rewardCategoryName) {
        this.rewardCategoryName = rewardCategoryName;
    }

    public List<RGAReward> getRewards() {
        return rewards;
    }

    public void setRewards(List<RGAReward> rewards) {
        this.rewards = rewards;
    }

    public RGARewardsViewTypeEnum getRgaRewardsViewTypeEnum() {
        return rgaRewardsViewTypeEnum;
    }

    public void setRgaRewardsViewTypeEnum(RGARewardsViewTypeEnum rgaRewardsViewTypeEnum) {
        this.rgaRewardsViewTypeEnum = rgaRewardsViewTypeEnum;
    }

    @Override
    public String toString() {
        // Lists every field; the rewards list prints through List.toString, and because RGAReward
        // does not override toString each reward shows as its class name and hash.
        return "RGARewardCategory{" +
                "rewardCategoryId='" + rewardCategoryId + '\'' +
                ", rewardCategoryUrl='" + rewardCategoryUrl + '\'' +
                ", rewardCategoryDescription='" + rewardCategoryDescription + '\'' +
                ", rewardCategoryName='" + rewardCategoryName + '\'' +
                ", rewardCategoryDisplayName='" + rewardCategoryDisplayName + '\'' +
                ", rewards=" + rewards +
                ", rgaRewardsViewTypeEnum=" + rgaRewardsViewTypeEnum +
                '}';
    }

    public static final Creator<RGARewardCategory> CREATOR = new Creator<RGARewardCategory>() {
        @Override
        public RGARewardCategory createFromParcel(Parcel in) {
            return new RGARewardCategory(in);
        }

        @Override
        public RGARewardCategory[] newArray(int size) {
            return new RGARewardCategory[size];
        }
    };
}

/*
 * Holds what is needed to show one points category of the rise game: an icon given as a numeric id
 * or as a URL, plus title and description asset ids. It flattens itself to an Android Parcel so it
 * can pass between components, and the Parcel constructor and writeToParcel are the two halves of
 * that one format.
 */
package com.dravatro.aktivocore.data.models.risegame;

import android.os.Parcel;
import android.os.Parcelable;

public class RiseGameTotalPointsCategory implements Parcelable {

    private int iconId;//an asset or res icon id
    private String iconUrl;//image URL to be loaded for the shown point category
    private String descriptionId;//a predefined description asset id
    private String titleId;//a predefined title asset id

    public RiseGameTotalPointsCategory(int iconId, String iconUrl, String titleId, String descriptionId) {
        this.iconId = iconId;
        this.iconUrl = iconUrl;
        this.titleId = titleId;
        this.descriptionId = descriptionId;
    }

    /**
     * Reads iconId, iconUrl, titleId and descriptionId in that order, which follows the public
     * constructor's argument order rather than the field declaration order; writeToParcel must
     * keep exactly the same sequence.
     */
    protected RiseGameTotalPointsCategory(Parcel in) {
        iconId = in.readInt();
        iconUrl = in.readString();
        titleId = in.readString();
        descriptionId = in.readString();
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public void setDescriptionId(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconId);
        dest.writeString(iconUrl);
        dest.writeString(titleId);
        dest.writeString(descriptionId);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, so it must stay
     * public, static and named exactly so.
     */
    public static final Creator<RiseGameTotalPointsCategory> CREATOR = new Creator<RiseGameTotalPointsCategory>() {
        @Override
        public RiseGameTotalPointsCategory createFromParcel(Parcel in) {
            return new RiseGameTotalPointsCategory(in);
        }

        @Override
        public RiseGameTotalPointsCategory[] newArray(int size) {
            return new RiseGameTotalPointsCategory[size];
        }
    };
}

/*
 * Groups one category of today's points: an icon URL, a title, the category's point total, a list
 * of RiseGameTodayPointsSubCategory entries and a category enum. The class is Parcelable. Its list
 * is written with writeTypedList, so each subcategory flattens itself and is rebuilt through that
 * class's CREATOR. The enum travels as its name string rather than as a Serializable, and the
 * Parcel constructor turns it back into a constant with valueOf. categoryPoints is stored on its
 * own and is not computed from the subcategory points.
 */
package com.dravatro.aktivocore.data.models.risegame;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RiseGameTodayPointCategory implements Parcelable {

    private String iconUrl;
    private String title;
    private int categoryPoints;
    private List<RiseGameTodayPointsSubCategory> rgaTodayPointsSubCategoryList;
    private RiseGameTodayPointsCategoryEnum rgaTodayPointsCategoryEnum;

    /**
     * The list reference is stored, not copied, so later changes to the caller's list show up in
     * this object.
     */
    public RiseGameTodayPointCategory(String iconUrl, String title, int categoryPoints, List<RiseGameTodayPointsSubCategory> rgaTodayPointsSubCategoryList, RiseGameTodayPointsCategoryEnum rgaTodayPointsCategoryEnum) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.categoryPoints = categoryPoints;
        this.rgaTodayPointsSubCategoryList = rgaTodayPointsSubCategoryList;
        this.rgaTodayPointsCategoryEnum = rgaTodayPointsCategoryEnum;
    }

    /**
     * Order matches writeToParcel: iconUrl, title, categoryPoints, the subcategory list, then the category enum.
     */
    protected RiseGameTodayPointCategory(Parcel in) {
        iconUrl = in.readString();
        title = in.readString();
        categoryPoints = in.readInt();
        // createTypedArrayList returns a new ArrayList, or null when a null list was written; an
        // empty list comes back empty.
        rgaTodayPointsSubCategoryList = in.createTypedArrayList(RiseGameTodayPointsSubCategory.CREATOR);
        String categoryEnumName = in.readString();
        // A null name maps back to a null enum. A name that matches no constant makes valueOf
        // throw IllegalArgumentException.
        rgaTodayPointsCategoryEnum = categoryEnumName == null ? null : RiseGameTodayPointsCategoryEnum.valueOf(categoryEnumName);
    }

    public static final Creator<RiseGameTodayPointCategory> CREATOR = new Creator<RiseGameTodayPointCategory>() {
        @Override
        public RiseGameTodayPointCategory createFromParcel(Parcel in) {
            return new RiseGameTodayPointCategory(in);
        }

        @Override
        public RiseGameTodayPointCategory[] newArray(int size) {
            return new RiseGameTodayPointCategory[size];
        }
    };

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCategoryPoints() {
        return categoryPoints;
    }

    public void setCategoryPoints(int categoryPoints) {
        this.categoryPoints = categoryPoints;
    }

    public List<RiseGameTodayPointsSubCategory> getRgaTodayPointsSubCategoryList() {
        return rgaTodayPointsSubCategoryList;
    }

    public void setRgaTodayPointsSubCategoryList(List<RiseGameTodayPointsSubCategory> rgaTodayPointsSubCategoryList) {
        this.rgaTodayPointsSubCategoryList = rgaTodayPointsSubCategoryList;
    }

    public RiseGameTodayPointsCategoryEnum getRgaTodayPointsCategoryEnum() {
        return rgaTodayPointsCategoryEnum;
    }

    public void setRgaTodayPointsCategoryEnum(RiseGameTodayPointsCategoryEnum rgaTodayPointsCategoryEnum) {
        this.rgaTodayPointsCategoryEnum = rgaTodayPointsCategoryEnum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconUrl);
        dest.writeString(title);
        dest.writeInt(categoryPoints);
        dest.writeTypedList(rgaTodayPointsSubCategoryList);
        // Writing name() avoids Java serialization. A null enum becomes a null string, which the
        // read side turns back into null.
        dest.writeString(rgaTodayPointsCategoryEnum == null ? null : rgaTodayPointsCategoryEnum.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The subcategory list is printed through its own toString, which calls toString on each
        // element.
        return "RiseGameTodayPointCategory{" +
                "iconUrl='" + iconUrl + '\'' +
                ", title='" + title + '\'' +
                ", categoryPoints=" + categoryPoints +
                ", rgaTodayPointsSubCategoryList=" + rgaTodayPointsSubCategoryList +
                ", rgaTodayPointsCategoryEnum=" + rgaTodayPointsCategoryEnum +
                '}';
    }
}

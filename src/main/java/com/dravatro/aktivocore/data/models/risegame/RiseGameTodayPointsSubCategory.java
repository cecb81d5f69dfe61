/*
 * Describes one line item of today's points: an int icon id, an icon URL, a title and subtitle,
 * the points awarded, an awarded-dates string and a subcategory enum. It is Parcelable so it can
 * be written inside a RiseGameTodayPointCategory list. writeToParcel writes the seven values in
 * one order and the Parcel constructor reads them back in that order. CREATOR is what
 * createTypedArrayList calls for each element. The enum is carried as its name string.
 */
package com.dravatro.aktivocore.data.models.risegame;

import android.os.Parcel;
import android.os.Parcelable;

public class RiseGameTodayPointsSubCategory implements Parcelable {

    private int iconId;
    private String iconUrl;
    private String title;
    private String subTitle;
    private int points;
    private String awardedDates;
    private RiseGameTodayPointsSubCategoryEnum rgaTodayPointSubCategoryEnum;

    /**
     * Both an int iconId and a string iconUrl are stored, and neither is required. awardedDates is
     * held as one string that is never parsed.
     */
    public RiseGameTodayPointsSubCategory(int iconId, String iconUrl, String title, String subTitle, int points, String awardedDates, RiseGameTodayPointsSubCategoryEnum rgaTodayPointSubCategoryEnum) {
        this.iconId = iconId;
        this.iconUrl = iconUrl;
        this.title = title;
        this.subTitle = subTitle;
        this.points = points;
        this.awardedDates = awardedDates;
        this.rgaTodayPointSubCategoryEnum = rgaTodayPointSubCategoryEnum;
    }

    /**
     * Read order must match writeToParcel: iconId, iconUrl, title, subTitle, points, awardedDates,
     * then the subcategory enum name.
     * Ints and strings alternate here, so a misordered read misaligns the rest of the stream
     * rather than just swapping two values.
     */
    protected RiseGameTodayPointsSubCategory(Parcel in) {
        iconId = in.readInt();
        iconUrl = in.readString();
        title = in.readString();
        subTitle = in.readString();
        points = in.readInt();
        awardedDates = in.readString();
        String enumName = in.readString();
        // A null name gives a null enum. An unknown name makes valueOf throw
        // IllegalArgumentException, which stops the rebuild of the whole enclosing list.
        rgaTodayPointSubCategoryEnum = enumName == null ? null : RiseGameTodayPointsSubCategoryEnum.valueOf(enumName);
    }

    public static final Creator<RiseGameTodayPointsSubCategory> CREATOR = new Creator<RiseGameTodayPointsSubCategory>() {
        @Override
        public RiseGameTodayPointsSubCategory createFromParcel(Parcel in) {
            return new RiseGameTodayPointsSubCategory(in);
        }

        @Override
        public RiseGameTodayPointsSubCategory[] newArray(int size) {
            // Used when a Parcel needs a typed array of this class; every slot starts out null.
            return new RiseGameTodayPointsSubCategory[size];
        }
    };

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getAwardedDates() {
        return awardedDates;
    }

    public void setAwardedDates(String awardedDates) {
        this.awardedDates = awardedDates;
    }

    public RiseGameTodayPointsSubCategoryEnum getRgaTodayPointSubCategoryEnum() {
        return rgaTodayPointSubCategoryEnum;
    }

    public void setRgaTodayPointSubCategoryEnum(RiseGameTodayPointsSubCategoryEnum rgaTodayPointSubCategoryEnum) {
        this.rgaTodayPointSubCategoryEnum = rgaTodayPointSubCategoryEnum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconId);
        dest.writeString(iconUrl);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeInt(points);
        dest.writeString(awardedDates);
        // name() is written so the read side can restore the constant with valueOf; a null enum is
        // written as a null string.
        dest.writeString(rgaTodayPointSubCategoryEnum == null ? null : rgaTodayPointSubCategoryEnum.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // String fields are printed inside quotes, but the ints and the enum are not; a null
        // string prints as 'null' inside the quotes.
        return "RiseGameTodayPointsSubCategory{" +
                "iconId=" + iconId +
                ", iconUrl='" + iconUrl + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", points=" + points +
                ", awardedDates='" + awardedDates + '\'' +
                ", rgaTodayPointSubCategoryEnum=" + rgaTodayPointSubCategoryEnum +
                '}';
    }
}

/*
 * Holds one level's data: a type tag, display text, a description, an integer start and end point,
 * a nested RiseGameLevelThemeInfo and a membership enum. It also lets Android flatten the object
 * into a Parcel and rebuild it. writeToParcel writes the fields in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The nested theme is
 * written by its own writeToParcel and rebuilt by its own CREATOR. Every field has a plain getter
 * and setter, so an instance can change after it is built.
 */
package com.dravatro.aktivocore.data.models.risegame;

import android.os.Parcel;
import android.os.Parcelable;

public class RiseGameLevelInfo implements Parcelable {

    private String type;
    private String displayValue;
    private String levelDescription;
    private int startPoint;
    private int endPoint;
    private RiseGameLevelThemeInfo levelInfoThemeSchema;
    private RiseGameMembershipEnum rgaMembershipEnum;

    /**
     * Stores each argument as given: nulls are kept, and nothing checks how startPoint relates to
     * endPoint.
     */
    public RiseGameLevelInfo(String type, String displayValue, String levelDescription, int startPoint, int endPoint, RiseGameLevelThemeInfo levelInfoThemeSchema, RiseGameMembershipEnum rgaMembershipEnum) {
        this.type = type;
        this.displayValue = displayValue;
        this.levelDescription = levelDescription;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.levelInfoThemeSchema = levelInfoThemeSchema;
        this.rgaMembershipEnum = rgaMembershipEnum;
    }

    /**
     * Reads in writeToParcel's order: three strings, two ints, the theme, then the enum. A
     * mismatch here shifts every later read. A theme or enum that was written as null comes back
     * as null.
     */
    protected RiseGameLevelInfo(Parcel in) {
        type = in.readString();
        displayValue = in.readString();
        levelDescription = in.readString();
        startPoint = in.readInt();
        endPoint = in.readInt();
        // The class loader lets the Parcel find RiseGameLevelThemeInfo's CREATOR when it rebuilds
        // the nested object.
        levelInfoThemeSchema = in.readParcelable(RiseGameLevelThemeInfo.class.getClassLoader());
        rgaMembershipEnum = (RiseGameMembershipEnum) in.readSerializable();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getLevelDescription() {
        return levelDescription;
    }

    public void setLevelDescription(String levelDescription) {
        this.levelDescription = levelDescription;
    }

    public int getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(int startPoint) {
        this.startPoint = startPoint;
    }

    public int getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(int endPoint) {
        this.endPoint = endPoint;
    }

    public RiseGameLevelThemeInfo getLevelInfoThemeSchema() {
        return levelInfoThemeSchema;
    }

    public void setLevelInfoThemeSchema(RiseGameLevelThemeInfo levelInfoThemeSchema) {
        this.levelInfoThemeSchema = levelInfoThemeSchema;
    }

    public RiseGameMembershipEnum getRgaMembershipEnum() {
        return rgaMembershipEnum;
    }

    public void setRgaMembershipEnum(RiseGameMembershipEnum rgaMembershipEnum) {
        this.rgaMembershipEnum = rgaMembershipEnum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(displayValue);
        dest.writeString(levelDescription);
        dest.writeInt(startPoint);
        dest.writeInt(endPoint);
        // The flags are passed on unchanged, so the nested theme is written with the same context
        // as this object.
        dest.writeParcelable(levelInfoThemeSchema, flags);
        dest.writeSerializable(rgaMembershipEnum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RiseGameLevelInfo> CREATOR = new Creator<RiseGameLevelInfo>() {
        @Override
        public RiseGameLevelInfo createFromParcel(Parcel in) {
            return new RiseGameLevelInfo(in);
        }

        @Override
        public RiseGameLevelInfo[] newArray(int size) {
            return new RiseGameLevelInfo[size];
        }
    };
}

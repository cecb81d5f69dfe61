package com.dravatro.aktivocore.data.models.risegame.weeklypoints;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * RGPWeeklyPoints model for containing points sum obtained in one week
 * </p>
 */
public class RGPWeeklyPoints implements Parcelable {

    private int totalPoints;//sum of points obtained in the week
    private String weekStartDate;//first day of the week
    private String weekEndDate;//last day of the week

    public RGPWeeklyPoints(String weekStartDate, String weekEndDate, int totalPoints) {
        this.totalPoints = totalPoints;
        this.weekStartDate = weekStartDate;
        this.weekEndDate = weekEndDate;
    }

    /**
     * Must read in the same order writeToParcel writes.
     */
    protected RGPWeeklyPoints(Parcel in) {
        totalPoints = in.readInt();
        weekStartDate = in.readString();
        weekEndDate = in.readString();
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public String getWeekStartDate() {
        return weekStartDate;
    }

    public String getWeekEndDate() {
        return weekEndDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(totalPoints);
        parcel.writeString(weekStartDate);
        parcel.writeString(weekEndDate);
    }

    public static final Creator<RGPWeeklyPoints> CREATOR = new Creator<RGPWeeklyPoints>() {
        @Override
        public RGPWeeklyPoints createFromParcel(Parcel in) {
            return new RGPWeeklyPoints(in);
        }

        @Override
        public RGPWeeklyPoints[] newArray(int size) {
            return new RGPWeeklyPoints[size];
        }
    };
}

/*
 * Carries the point total for one date and flattens it to an Android Parcel; the date stays a
 * plain string, so no date format is checked here.
 */
package com.dravatro.aktivocore.data.models.risegame.dailypoints;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * RGPDailyPoints model for containing points sum obtained for a specific date
 * </p>
 */
public class RGPDailyPoints implements Parcelable {

    private int totalPoints;//sum of points obtained for a specific date
    private String pointsDate;//date for which the points were obtained

    public RGPDailyPoints(String pointsDate, int totalPoints) {
        this.totalPoints = totalPoints;
        this.pointsDate = pointsDate;
    }

    /**
     * Reads the int total before the date string, the reverse of the public constructor's argument
     * order but the same order writeToParcel writes; swapping either side would misread the
     * stream.
     */
    protected RGPDailyPoints(Parcel in) {
        totalPoints = in.readInt();
        pointsDate = in.readString();
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getPointsDate() {
        return pointsDate;
    }

    public void setPointsDate(String pointsDate) {
        this.pointsDate = pointsDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(totalPoints);
        parcel.writeString(pointsDate);
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor; Android requires this
     * public static field to be named CREATOR.
     */
    public static final Creator<RGPDailyPoints> CREATOR = new Creator<RGPDailyPoints>() {
        @Override
        public RGPDailyPoints createFromParcel(Parcel in) {
            return new RGPDailyPoints(in);
        }

        @Override
        public RGPDailyPoints[] newArray(int size) {
            return new RGPDailyPoints[size];
        }
    };
}

/*
 * Pairs the day's point total with its list of RiseGameTodayPointCategory entries and makes the
 * pair Parcelable. writeToParcel writes an int and then a typed list in which each category writes
 * itself. createTypedArrayList rebuilds that list through CREATOR, so a single call flattens or
 * restores the whole tree down to the subcategories.
 */
package com.dravatro.aktivocore.data.models.risegame;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RiseGameTodayPoints implements Parcelable {

    private int todayPoints;
    private List<RiseGameTodayPointCategory> rgaTodayPointsCategoryList;

    /**
     * todayPoints is stored as passed and is not checked against the sum of the category points.
     * The list reference is kept without copying.
     */
    public RiseGameTodayPoints(int todayPoints, List<RiseGameTodayPointCategory> rgaTodayPointsCategoryList) {
        this.todayPoints = todayPoints;
        this.rgaTodayPointsCategoryList = rgaTodayPointsCategoryList;
    }

    protected RiseGameTodayPoints(Parcel in) {
        todayPoints = in.readInt();
        rgaTodayPointsCategoryList = in.createTypedArrayList(RiseGameTodayPointCategory.CREATOR);
    }

    public static final Creator<RiseGameTodayPoints> CREATOR = new Creator<RiseGameTodayPoints>() {
        @Override
        public RiseGameTodayPoints createFromParcel(Parcel in) {
            return new RiseGameTodayPoints(in);
        }

        @Override
        public RiseGameTodayPoints[] newArray(int size) {
            return new RiseGameTodayPoints[size];
        }
    };

    public int getTodayPoints() {
        return todayPoints;
    }

    public void setTodayPoints(int todayPoints) {
        this.todayPoints = todayPoints;
    }

    public List<RiseGameTodayPointCategory> getRgaTodayPointsCategoryList() {
        return rgaTodayPointsCategoryList;
    }

    public void setRgaTodayPointsCategoryList(List<RiseGameTodayPointCategory> rgaTodayPointsCategoryList) {
        this.rgaTodayPointsCategoryList = rgaTodayPointsCategoryList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(todayPoints);
        // writeTypedList writes the list size and then each element. A null list is recorded as
        // such, so the read side returns null rather than an empty list.
        dest.writeTypedList(rgaTodayPointsCategoryList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RiseGameTodayPoints{" +
                "todayPoints=" + todayPoints +
                ", rgaTodayPointsCategoryList=" + rgaTodayPointsCategoryList +
                '}';
    }
}

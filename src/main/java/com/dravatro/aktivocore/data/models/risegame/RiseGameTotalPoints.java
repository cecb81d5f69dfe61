/*
 * Pairs an overall point total with a list of RiseGameTotalPointsCategory entries and makes them
 * Parcelable. writeToParcel writes the int and then the typed list, and the Parcel constructor
 * reads them back in that order through RiseGameTotalPointsCategory.CREATOR.
 */
package com.dravatro.aktivocore.data.models.risegame;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RiseGameTotalPoints implements Parcelable {

    private int totalPoints;
    private List<RiseGameTotalPointsCategory> rgaTotalPointsCategoryList;

    /**
     * totalPoints is stored as passed, not summed from the list, and the list reference is kept
     * without copying.
     */
    public RiseGameTotalPoints(int totalPoints, List<RiseGameTotalPointsCategory> rgaTotalPointsCategoryList) {
        this.totalPoints = totalPoints;
        this.rgaTotalPointsCategoryList = rgaTotalPointsCategoryList;
    }

    protected RiseGameTotalPoints(Parcel in) {
        totalPoints = in.readInt();
        // createTypedArrayList yields null when a null list was written, so
        // getRgaTotalPointsCategoryList can return null after a round trip.
        rgaTotalPointsCategoryList = in.createTypedArrayList(RiseGameTotalPointsCategory.CREATOR);
    }

    public static final Creator<RiseGameTotalPoints> CREATOR = new Creator<RiseGameTotalPoints>() {
        @Override
        public RiseGameTotalPoints createFromParcel(Parcel in) {
            return new RiseGameTotalPoints(in);
        }

        @Override
        public RiseGameTotalPoints[] newArray(int size) {
            return new RiseGameTotalPoints[size];
        }
    };

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public List<RiseGameTotalPointsCategory> getRgaTotalPointsCategoryList() {
        return rgaTotalPointsCategoryList;
    }

    public void setRgaTotalPointsCategoryList(List<RiseGameTotalPointsCategory> rgaTotalPointsCategoryList) {
        this.rgaTotalPointsCategoryList = rgaTotalPointsCategoryList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalPoints);
        dest.writeTypedList(rgaTotalPointsCategoryList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

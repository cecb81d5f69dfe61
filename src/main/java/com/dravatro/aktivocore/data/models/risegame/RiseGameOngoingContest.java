/*
 * Carries the running contest's start, end and remaining days between Android components as a
 * Parcelable: writeToParcel flattens the three fields and CREATOR rebuilds an object through the
 * Parcel constructor. The dates stay unparsed Strings.
 */
package com.dravatro.aktivocore.data.models.risegame;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The contest now running: its dates and how many days are left in it. The counterpart of
 * RiseGamePreviousContestPerformance.
 */
public class RiseGameOngoingContest implements Parcelable {

    private String startDate;
    private String endDate;
    private int daysLeft;

    public RiseGameOngoingContest(String startDate, String endDate, int daysLeft) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.daysLeft = daysLeft;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected RiseGameOngoingContest(Parcel in) {
        startDate = in.readString();
        endDate = in.readString();
        daysLeft = in.readInt();
    }

    /**
     * Android looks this field up by the name CREATOR when unmarshalling; without it, reading a
     * RiseGameOngoingContest back from a Parcel fails.
     */
    public static final Creator<RiseGameOngoingContest> CREATOR = new Creator<RiseGameOngoingContest>() {
        @Override
        public RiseGameOngoingContest createFromParcel(Parcel in) {
            return new RiseGameOngoingContest(in);
        }

        @Override
        public RiseGameOngoingContest[] newArray(int size) {
            return new RiseGameOngoingContest[size];
        }
    };

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is string, string, int; changing it here needs the same change in the Parcel
        // constructor, or endDate and daysLeft are read from the wrong slots.
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(daysLeft);
    }

    @Override
    public String toString() {
        return "RiseGameOngoingContest{" +
                "startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", daysLeft=" + daysLeft +
                '}';
    }
}

/*
 * Records how a user did in an earlier contest: start and end date strings, total points, rank, a
 * flag for whether such a contest exists, and a membership enum for that contest. The class is
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that order. The constructor takes the enum as its
 * third argument, unlike the field and parcel order, so callers must follow the signature rather
 * than the field list.
 */
package com.dravatro.aktivocore.data.models.risegame;

import android.os.Parcel;
import android.os.Parcelable;

public class RiseGamePreviousContestPerformance implements Parcelable {

    private String startDate;
    private String endDate;
    private int totalPointsScored;
    private int rankAchieved;
    private boolean previousContestExists;
    private RiseGameMembershipEnum rgaPreviousContestMembershipEnum;

    /**
     * Nothing ties the other values to previousContestExists; every value is stored exactly as
     * passed, and the date strings are not parsed.
     */
    public RiseGamePreviousContestPerformance(String startDate, String endDate, RiseGameMembershipEnum rgaPreviousContestMembershipEnum, int totalPointsScored, int rankAchieved, boolean previousContestExists) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.rgaPreviousContestMembershipEnum = rgaPreviousContestMembershipEnum;
        this.totalPointsScored = totalPointsScored;
        this.rankAchieved = rankAchieved;
        this.previousContestExists = previousContestExists;
    }

    /**
     * Read order must match writeToParcel: startDate, endDate, totalPointsScored, rankAchieved,
     * the flag byte, then the membership enum.
     */
    protected RiseGamePreviousContestPerformance(Parcel in) {
        startDate = in.readString();
        endDate = in.readString();
        totalPointsScored = in.readInt();
        rankAchieved = in.readInt();
        // writeToParcel sends the flag as the byte 1 or 0; any nonzero byte reads back as true.
        previousContestExists = in.readByte() != 0;
        // The cast assumes the stream holds this enum type or null here. Any other serialized type
        // throws ClassCastException.
        rgaPreviousContestMembershipEnum = (RiseGameMembershipEnum) in.readSerializable();
    }

    public static final Creator<RiseGamePreviousContestPerformance> CREATOR = new Creator<RiseGamePreviousContestPerformance>() {
        @Override
        public RiseGamePreviousContestPerformance createFromParcel(Parcel in) {
            return new RiseGamePreviousContestPerformance(in);
        }

        @Override
        public RiseGamePreviousContestPerformance[] newArray(int size) {
            return new RiseGamePreviousContestPerformance[size];
        }
    };

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public RiseGameMembershipEnum getRgaPreviousContestMembershipEnum() {
        return rgaPreviousContestMembershipEnum;
    }

    public void setRgaPreviousContestMembershipEnum(RiseGameMembershipEnum rgaPreviousContestMembershipEnum) {
        this.rgaPreviousContestMembershipEnum = rgaPreviousContestMembershipEnum;
    }

    public int getTotalPointsScored() {
        return totalPointsScored;
    }

    public void setTotalPointsScored(int totalPointsScored) {
        this.totalPointsScored = totalPointsScored;
    }

    public int getRankAchieved() {
        return rankAchieved;
    }

    public void setRankAchieved(int rankAchieved) {
        this.rankAchieved = rankAchieved;
    }

    public boolean isPreviousContestExists() {
        return previousContestExists;
    }

    public void setPreviousContestExists(boolean previousContestExists) {
        this.previousContestExists = previousContestExists;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(totalPointsScored);
        dest.writeInt(rankAchieved);
        // Example: true is written as (byte) 1 and false as (byte) 0, and the read side's != 0
        // test turns these back into true and false.
        dest.writeByte((byte) (previousContestExists ? 1 : 0));
        // writeSerializable uses Java serialization, which stores an enum as its class and
        // constant name; a null is written and read back as null.
        dest.writeSerializable(rgaPreviousContestMembershipEnum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

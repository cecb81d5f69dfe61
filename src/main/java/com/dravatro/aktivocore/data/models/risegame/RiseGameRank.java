/*
 * Holds a rank, a total participant count and a rank description, and makes them Parcelable.
 * writeToParcel writes two ints and then a string, and the Parcel constructor, which CREATOR
 * calls, reads them back in the same order.
 */
package com.dravatro.aktivocore.data.models.risegame;

import android.os.Parcel;
import android.os.Parcelable;

public class RiseGameRank implements Parcelable {

    private int rgaRank;
    private int rgaTotalParticipants;
    private String rgaRankDescription;

    /**
     * Nothing checks how rgaRank relates to rgaTotalParticipants; both ints and the possibly null
     * description are stored as given.
     */
    public RiseGameRank(int rgaRank, int rgaTotalParticipants, String rgaRankDescription) {
        this.rgaRank = rgaRank;
        this.rgaTotalParticipants = rgaTotalParticipants;
        this.rgaRankDescription = rgaRankDescription;
    }

    /**
     * The two int reads must come before the string, as in writeToParcel. If the two ints were
     * swapped, the data would still decode, but rank and participant count would trade places.
     */
    protected RiseGameRank(Parcel in) {
        rgaRank = in.readInt();
        rgaTotalParticipants = in.readInt();
        rgaRankDescription = in.readString();
    }

    public static final Creator<RiseGameRank> CREATOR = new Creator<RiseGameRank>() {
        @Override
        public RiseGameRank createFromParcel(Parcel in) {
            return new RiseGameRank(in);
        }

        @Override
        public RiseGameRank[] newArray(int size) {
            return new RiseGameRank[size];
        }
    };

    public int getRgaRank() {
        return rgaRank;
    }

    public void setRgaRank(int rgaRank) {
        this.rgaRank = rgaRank;
    }

    public int getRgaTotalParticipants() {
        return rgaTotalParticipants;
    }

    public void setRgaTotalParticipants(int rgaTotalParticipants) {
        this.rgaTotalParticipants = rgaTotalParticipants;
    }

    public String getRgaRankDescription() {
        return rgaRankDescription;
    }

    public void setRgaRankDescription(String rgaRankDescription) {
        this.rgaRankDescription = rgaRankDescription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rgaRank);
        dest.writeInt(rgaTotalParticipants);
        dest.writeString(rgaRankDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

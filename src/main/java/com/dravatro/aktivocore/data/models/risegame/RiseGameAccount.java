/*
 * Represents one game account: an id, name and rules link, plus six nested Parcelable parts
 * covering total points, rank, the ongoing contest, current level, today's points and the previous
 * contest. writeToParcel writes the three strings and then each nested object via writeParcelable,
 * and the Parcel constructor reads them back in the identical sequence through CREATOR. Each
 * nested part serializes itself, so this class only fixes the order and passes the flags down.
 */
package com.dravatro.aktivocore.data.models.risegame;

import android.os.Parcel;
import android.os.Parcelable;

public class RiseGameAccount implements Parcelable {
    
    private String gameId;
    private String gameName;
    private String gameRulesUrl;
    /**
     * The rga-prefixed fields are each held by reference and may be null; toString and
     * writeToParcel handle null without special code.
     */
    private RiseGameTotalPoints rgaTotalPoints;
    private RiseGameRank rgaRank;
    private RiseGameOngoingContest rgaOngoingContest;
    private RiseGameCurrentLevel rgaCurrentLevel;
    private RiseGameTodayPoints rgaTodayPoints;
    private RiseGamePreviousContestPerformance rgaPreviousContestPerformance;

    public RiseGameAccount(String gameId, String gameName, String gameRulesUrl, RiseGameTotalPoints rgaTotalPoints, RiseGameRank rgaRank, RiseGameOngoingContest rgaOngoingContest, RiseGameCurrentLevel rgaCurrentLevel, RiseGameTodayPoints rgaTodayPoints, RiseGamePreviousContestPerformance rgaPreviousContestPerformance) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameRulesUrl = gameRulesUrl;
        this.rgaTotalPoints = rgaTotalPoints;
        this.rgaRank = rgaRank;
        this.rgaOngoingContest = rgaOngoingContest;
        this.rgaCurrentLevel = rgaCurrentLevel;
        this.rgaTodayPoints = rgaTodayPoints;
        this.rgaPreviousContestPerformance = rgaPreviousContestPerformance;
    }

    /**
     * Read order must equal the write order in writeToParcel: three strings, then total points,
     * rank, ongoing contest, current level, today's points, previous contest. Swapping two
     * readParcelable lines would assign an object of the wrong class to a field and fail with a
     * ClassCastException.
     */
    protected RiseGameAccount(Parcel in) {
        gameId = in.readString();
        gameName = in.readString();
        gameRulesUrl = in.readString();
        // Each call passes the loader of the expected class so the class name stored in the parcel
        // can be resolved to its CREATOR.
        rgaTotalPoints = in.readParcelable(RiseGameTotalPoints.class.getClassLoader());
        rgaRank = in.readParcelable(RiseGameRank.class.getClassLoader());
        rgaOngoingContest = in.readParcelable(RiseGameOngoingContest.class.getClassLoader());
        rgaCurrentLevel = in.readParcelable(RiseGameCurrentLevel.class.getClassLoader());
        rgaTodayPoints = in.readParcelable(RiseGameTodayPoints.class.getClassLoader());
        rgaPreviousContestPerformance = in.readParcelable(RiseGamePreviousContestPerformance.class.getClassLoader());
    }

    /**
     * Required by Android under this exact name; createFromParcel delegates to the protected
     * Parcel constructor and newArray only allocates an empty array of the given size.
     */
    public static final Creator<RiseGameAccount> CREATOR = new Creator<RiseGameAccount>() {
        @Override
        public RiseGameAccount createFromParcel(Parcel in) {
            return new RiseGameAccount(in);
        }

        @Override
        public RiseGameAccount[] newArray(int size) {
            return new RiseGameAccount[size];
        }
    };

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameRulesUrl() {
        return gameRulesUrl;
    }

    public void setGameRulesUrl(String gameRulesUrl) {
        this.gameRulesUrl = gameRulesUrl;
    }

    public RiseGameTotalPoints getRgaTotalPoints() {
        return rgaTotalPoints;
    }

    public void setRgaTotalPoints(RiseGameTotalPoints rgaTotalPoints) {
        this.rgaTotalPoints = rgaTotalPoints;
    }

    public RiseGameRank getRgaRank() {
        return rgaRank;
    }

    public void setRgaRank(RiseGameRank rgaRank) {
        this.rgaRank = rgaRank;
    }

    public RiseGameOngoingContest getRgaOngoingContest() {
        return rgaOngoingContest;
    }

    public void setRgaOngoingContest(RiseGameOngoingContest rgaOngoingContest) {
        this.rgaOngoingContest = rgaOngoingContest;
    }

    public RiseGameCurrentLevel getRgaCurrentLevel() {
        return rgaCurrentLevel;
    }

    public void setRgaCurrentLevel(RiseGameCurrentLevel rgaCurrentLevel) {
        this.rgaCurrentLevel = rgaCurrentLevel;
    }

    public RiseGameTodayPoints getRgaTodayPoints() {
        return rgaTodayPoints;
    }

    public void setRgaTodayPoints(RiseGameTodayPoints rgaTodayPoints) {
        this.rgaTodayPoints = rgaTodayPoints;
    }

    public RiseGamePreviousContestPerformance getRgaPreviousContestPerformance() {
        return rgaPreviousContestPerformance;
    }

    public void setRgaPreviousContestPerformance(RiseGamePreviousContestPerformance rgaPreviousContestPerformance) {
        this.rgaPreviousContestPerformance = rgaPreviousContestPerformance;
    }

    @Override
    public int describeContents() {
        // Zero because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go first; writeString accepts null and the matching readString returns null.
        dest.writeString(gameId);
        dest.writeString(gameName);
        dest.writeString(gameRulesUrl);
        // flags are forwarded unchanged so nested objects see the same write context, for example
        // PARCELABLE_WRITE_RETURN_VALUE.
        dest.writeParcelable(rgaTotalPoints, flags);
        dest.writeParcelable(rgaRank, flags);
        dest.writeParcelable(rgaOngoingContest, flags);
        dest.writeParcelable(rgaCurrentLevel, flags);
        dest.writeParcelable(rgaTodayPoints, flags);
        dest.writeParcelable(rgaPreviousContestPerformance, flags);
    }

    @Override
    public String toString() {
        // Nested objects are printed through their own toString, so the output grows with the
        // contents of each part.
        return "RiseGameAccount{" +
                "gameId='" + gameId + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameRulesUrl='" + gameRulesUrl + '\'' +
                ", rgaTotalPoints=" + rgaTotalPoints +
                ", rgaRank=" + rgaRank +
                ", rgaOngoingContest=" + rgaOngoingContest +
                ", rgaCurrentLevel=" + rgaCurrentLevel +
                ", rgaTodayPoints=" + rgaTodayPoints +
                ", rgaPreviousContestPerformance=" + rgaPreviousContestPerformance +
                '}';
    }
}

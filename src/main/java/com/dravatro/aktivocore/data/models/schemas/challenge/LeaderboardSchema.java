/*
 * Holds one leaderboard entry that Gson reads from or writes to JSON; the constructor sets every
 * field, and the getters only read them because there are no setters.
 */
package com.dravatro.aktivocore.data.models.schemas.challenge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One participant's line on a challenge leaderboard.
 */
public class LeaderboardSchema {
    @Expose
    @SerializedName("member_id")
    private String memberId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("photo")
    private String photo;
    /**
     * rank and score are boxed, so an absent key reads as null rather than 0, and callers must
     * check before unboxing.
     */
    @Expose
    @SerializedName("rank")
    private Integer rank;
    @Expose
    @SerializedName("score")
    private Double score;

    public LeaderboardSchema(String memberId, String name, String photo, Integer rank, Double score) {
        this.memberId = memberId;
        this.name = name;
        this.photo = photo;
        this.rank = rank;
        this.score = score;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public Integer getRank() {
        return rank;
    }

    public Double getScore() {
        return score;
    }
}

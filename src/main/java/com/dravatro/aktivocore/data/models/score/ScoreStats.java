package com.dravatro.aktivocore.data.models.score;

import com.dravatro.aktivocore.data.models.Stats;

/**
 * A day's Aktivo score (rounded to a whole number) with its moderate-to-vigorous, light and
 * sedentary parts. refDate is the day as yyyy-MM-dd.
 */
public class ScoreStats extends Stats {

    private Integer score;

    private ScoreElement mvpa;

    private ScoreElement lipa;

    private ScoreElement sb;

    private String refDate;

    public ScoreStats(Integer score, ScoreElement mvpa, ScoreElement lipa, ScoreElement sb, String refDate) {
        this.score = score;
        this.mvpa = mvpa;
        this.lipa = lipa;
        this.sb = sb;
        this.refDate = refDate;
    }

    public Integer getScore() {
        return score;
    }

    public ScoreElement getMvpa() {
        return mvpa;
    }

    public ScoreElement getLipa() {
        return lipa;
    }

    public ScoreElement getSb() {
        return sb;
    }

    public String getRefDate() {
        return refDate;
    }
}

package com.dravatro.aktivocore.data.models.score;

/**
 * One part of a day's score: the minutes spent in a kind of activity and its impact on the
 * score as the server words it. The minutes may be whole (summed parts) or fractional.
 */
public class ScoreElement {

    private Number value;

    private String impact;

    public ScoreElement(Number value, String impact) {
        this.value = value;
        this.impact = impact;
    }

    public Number getValue() {
        return value;
    }

    public String getImpact() {
        return impact;
    }
}

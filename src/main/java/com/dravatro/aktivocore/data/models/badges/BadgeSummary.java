package com.dravatro.aktivocore.data.models.badges;

import java.util.List;

/**
 * Aggregates badge counts for two scopes, all time and a period, along with the most recently
 * earned badge and a per-type breakdown list. Every part is set through the constructor or the
 * setters with no checks.
 */
public class BadgeSummary {
    /**
     * Both totals are boxed Integers, so either may be absent; unboxing a null total would throw.
     */
    private Integer allTimeTotal;
    private Integer periodTotal;
    /**
     * This is null when nothing is supplied, for example when no badge has been earned yet or the
     * value was simply not set.
     */
    private LastEarnedBadge lastEarnedBadge;
    /**
     * The list reference is stored and returned as given, without making a copy.
     */
    private List<SummaryBadgeType> summaryBadgeTypeList;

    public BadgeSummary(Integer allTimeTotal, Integer periodTotal, LastEarnedBadge lastEarnedBadge, List<SummaryBadgeType> summaryBadgeTypeList) {
        this.allTimeTotal = allTimeTotal;
        this.periodTotal = periodTotal;
        this.lastEarnedBadge = lastEarnedBadge;
        this.summaryBadgeTypeList = summaryBadgeTypeList;
    }

    public Integer getAllTimeTotal() {
        return allTimeTotal;
    }

    public void setAllTimeTotal(Integer allTimeTotal) {
        this.allTimeTotal = allTimeTotal;
    }

    public Integer getPeriodTotal() {
        return periodTotal;
    }

    public void setPeriodTotal(Integer periodTotal) {
        this.periodTotal = periodTotal;
    }

    public LastEarnedBadge getLastEarnedBadge() {
        return lastEarnedBadge;
    }

    public void setLastEarnedBadge(LastEarnedBadge lastEarnedBadge) {
        this.lastEarnedBadge = lastEarnedBadge;
    }

    public List<SummaryBadgeType> getSummaryBadgeTypeList() {
        return summaryBadgeTypeList;
    }

    public void setSummaryBadgeTypeList(List<SummaryBadgeType> summaryBadgeTypeList) {
        this.summaryBadgeTypeList = summaryBadgeTypeList;
    }
}

/*
 * Wraps a list of dated badge history entries. The constructor and the setter keep the exact list
 * reference they are given, so any change the caller later makes to that list is seen through the
 * getter.
 */
package com.dravatro.aktivocore.data.models.badges;

import java.util.List;

public class BadgeHistory {

    /**
     * This may be null or empty, because nothing checks the list before it is stored.
     */
    private List<BadgesHistoryType> badgesHistoryTypeList;

    public BadgeHistory(List<BadgesHistoryType> badgesHistoryTypeList) {
        this.badgesHistoryTypeList = badgesHistoryTypeList;
    }

    public List<BadgesHistoryType> getBadgesHistoryTypeList() {
        return badgesHistoryTypeList;
    }

    public void setBadgesHistoryTypeList(List<BadgesHistoryType> badgesHistoryTypeList) {
        this.badgesHistoryTypeList = badgesHistoryTypeList;
    }
}

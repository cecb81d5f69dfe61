package com.dravatro.aktivocore.data.models.queries;

/**
 * A page of all the user's feed notifications: skip offset, then at most pageSize.
 */
public class AllNotificationsListQuery {

    private String userId;
    private int offset;
    private int pageSize;

    public AllNotificationsListQuery(String userId, int offset, int pageSize) {
        this.userId = userId;
        this.offset = offset;
        this.pageSize = pageSize;
    }

    public String getUserId() {
        return userId;
    }

    public int getOffset() {
        return offset;
    }

    public int getPageSize() {
        return pageSize;
    }
}

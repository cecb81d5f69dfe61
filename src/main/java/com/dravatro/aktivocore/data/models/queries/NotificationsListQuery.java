package com.dravatro.aktivocore.data.models.queries;

/**
 * A page of the user's feed notifications that are read or unread: skip offset, then at
 * most pageSize.
 */
public class NotificationsListQuery {

    private String userId;
    private int offset;
    private int pageSize;
    private boolean read;

    public NotificationsListQuery(String userId, int offset, int pageSize, boolean read) {
        this.userId = userId;
        this.offset = offset;
        this.pageSize = pageSize;
        this.read = read;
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

    public boolean isRead() {
        return read;
    }
}

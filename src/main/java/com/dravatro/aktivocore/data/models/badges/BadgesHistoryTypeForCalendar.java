package com.dravatro.aktivocore.data.models.badges;

/**
 * The badge earned on one calendar day, with the raw server typeId. The field names are the keys
 * of the history query's badgeType, so Gson also reads it straight from the response.
 */
public class BadgesHistoryTypeForCalendar {
    private String typeId;
    private String title;
    private String description;
    private String congratsMessage;
    private String iconUrl;

    public BadgesHistoryTypeForCalendar(String typeId, String title, String description, String congratsMessage,
                                        String iconUrl) {
        this.typeId = typeId;
        this.title = title;
        this.description = description;
        this.congratsMessage = congratsMessage;
        this.iconUrl = iconUrl;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCongratsMessage() {
        return congratsMessage;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}

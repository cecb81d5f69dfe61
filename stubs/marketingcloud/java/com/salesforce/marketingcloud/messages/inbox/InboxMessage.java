// Stand-in for the Salesforce Marketing Cloud SDK's InboxMessage (the SDK is not served). Only what the project
// calls, and a constructor for what the Marketing Cloud server sends (tests and the start fill the inbox with it).
package com.salesforce.marketingcloud.messages.inbox;

import java.util.Date;
import java.util.Map;

public class InboxMessage {
    private final String id;
    private final String subject;
    private final String title;
    private final String alert;
    private final String url;
    private final String custom;
    private final String sound;
    private final Date sendDateUtc;
    private final Date startDateUtc;
    private final Map<String, String> customKeys;
    volatile boolean read;
    volatile boolean deleted;

    public InboxMessage(String id, String subject, String title, String alert, String url, String custom,
                        String sound, Date sendDateUtc, Date startDateUtc, Map<String, String> customKeys) {
        this.id = id;
        this.subject = subject;
        this.title = title;
        this.alert = alert;
        this.url = url;
        this.custom = custom;
        this.sound = sound;
        this.sendDateUtc = sendDateUtc;
        this.startDateUtc = startDateUtc;
        this.customKeys = customKeys;
    }

    /** The device's own copy, whose read and deleted marks are the device's. */
    InboxMessage copy() {
        return new InboxMessage(id, subject, title, alert, url, custom, sound, sendDateUtc, startDateUtc, customKeys);
    }

    public String id() {
        return id;
    }

    public String subject() {
        return subject;
    }

    public String title() {
        return title;
    }

    public String alert() {
        return alert;
    }

    public String url() {
        return url;
    }

    public String custom() {
        return custom;
    }

    public String sound() {
        return sound;
    }

    public Date sendDateUtc() {
        return sendDateUtc;
    }

    public Date startDateUtc() {
        return startDateUtc;
    }

    public Map<String, String> customKeys() {
        return customKeys;
    }

    public boolean read() {
        return read;
    }

    public boolean deleted() {
        return deleted;
    }
}

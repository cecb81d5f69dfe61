// Stand-in for the Salesforce Marketing Cloud SDK's AnalyticsManager (the SDK is not served). Only what the project
// calls: it records the events the SDK would send to the Marketing Cloud, when analytics are enabled.
package com.salesforce.marketingcloud.analytics;

import com.salesforce.marketingcloud.messages.inbox.InboxMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class AnalyticsManager {
    private final boolean enabled;
    private final List<JSONObject> events;

    /** Made by MarketingCloudSdk, which shares the event list for its state. */
    public AnalyticsManager(boolean enabled, List<JSONObject> events) {
        this.enabled = enabled;
        this.events = events;
    }

    public void trackInboxOpenEvent(InboxMessage message) {
        if (!enabled) {
            return;
        }
        try {
            events.add(new JSONObject()
                    .put("event", "inbox_open")
                    .put("messageId", message.id())
                    .put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

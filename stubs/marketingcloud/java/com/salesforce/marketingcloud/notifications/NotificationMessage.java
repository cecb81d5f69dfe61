// Stand-in for the Salesforce Marketing Cloud SDK's NotificationMessage (the SDK is not served). Only what the
// project calls: one Marketing Cloud push, its payload being the push's data ("title" and "alert" are its text).
package com.salesforce.marketingcloud.notifications;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class NotificationMessage {
    private final Map<String, String> payload;

    public NotificationMessage(Map<String, String> payload) {
        this.payload = Collections.unmodifiableMap(new LinkedHashMap<>(payload));
    }

    public Map<String, String> payload() {
        return payload;
    }
}

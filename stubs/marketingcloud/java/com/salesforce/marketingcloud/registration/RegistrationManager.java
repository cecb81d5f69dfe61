// Stand-in for the Salesforce Marketing Cloud SDK's RegistrationManager (the SDK is not served). Only what the
// project calls: the device's registration (device id, contact key, attributes), changed through an editor whose
// commit applies all its changes or, when one is invalid, none.
package com.salesforce.marketingcloud.registration;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegistrationManager {
    private final String deviceId;
    private final Map<String, String> attributes;
    private volatile String contactKey;

    /** Made by MarketingCloudSdk, which shares the attribute map for its state. */
    public RegistrationManager(String deviceId, Map<String, String> attributes) {
        this.deviceId = deviceId;
        this.attributes = attributes;
    }

    public Editor edit() {
        return new Editor();
    }

    public String getContactKey() {
        return contactKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public class Editor {
        private final Map<String, String> newAttributes = new LinkedHashMap<>();
        private String newContactKey;
        private boolean valid = true;

        public Editor setContactKey(String contactKey) {
            valid &= !TextUtils.isEmpty(contactKey) && !contactKey.trim().isEmpty();
            newContactKey = contactKey;
            return this;
        }

        public Editor setAttribute(String name, String value) {
            valid &= !TextUtils.isEmpty(name) && !name.trim().isEmpty();
            newAttributes.put(name, value);
            return this;
        }

        /** Applies the changes; false (and nothing applied) when a contact key or attribute name is blank. */
        public boolean commit() {
            if (!valid) {
                return false;
            }
            synchronized (RegistrationManager.this) {
                if (newContactKey != null) {
                    contactKey = newContactKey;
                }
                attributes.putAll(newAttributes);
            }
            return true;
        }
    }
}

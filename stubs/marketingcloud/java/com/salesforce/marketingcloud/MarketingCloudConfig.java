// Stand-in for the Salesforce Marketing Cloud SDK's MarketingCloudConfig (the SDK is not served). Only what the
// project calls.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

/** The app's Marketing Cloud settings, read by MarketingCloudSdk.init. */
public final class MarketingCloudConfig {
    final Context context;
    final String applicationId;
    final String accessToken;
    final String senderId;
    final String marketingCloudServerUrl;
    final String mid;
    final boolean analyticsEnabled;
    final boolean piAnalyticsEnabled;
    final boolean inboxEnabled;
    final boolean useLegacyPiIdentifier;
    final boolean delayRegistrationUntilContactKeyIsSet;
    final NotificationCustomizationOptions notificationCustomizationOptions;

    private MarketingCloudConfig(Builder builder, Context context) {
        this.context = context.getApplicationContext();
        applicationId = builder.applicationId;
        accessToken = builder.accessToken;
        senderId = builder.senderId;
        marketingCloudServerUrl = builder.marketingCloudServerUrl;
        mid = builder.mid;
        analyticsEnabled = builder.analyticsEnabled;
        piAnalyticsEnabled = builder.piAnalyticsEnabled;
        inboxEnabled = builder.inboxEnabled;
        useLegacyPiIdentifier = builder.useLegacyPiIdentifier;
        delayRegistrationUntilContactKeyIsSet = builder.delayRegistrationUntilContactKeyIsSet;
        notificationCustomizationOptions = builder.notificationCustomizationOptions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String applicationId;
        private String accessToken;
        private String senderId;
        private String marketingCloudServerUrl;
        private String mid;
        private boolean analyticsEnabled;
        private boolean piAnalyticsEnabled;
        private boolean inboxEnabled;
        private boolean useLegacyPiIdentifier;
        private boolean delayRegistrationUntilContactKeyIsSet;
        private NotificationCustomizationOptions notificationCustomizationOptions;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setSenderId(String senderId) {
            this.senderId = senderId;
            return this;
        }

        public Builder setMarketingCloudServerUrl(String marketingCloudServerUrl) {
            this.marketingCloudServerUrl = marketingCloudServerUrl;
            return this;
        }

        public Builder setMid(String mid) {
            this.mid = mid;
            return this;
        }

        public Builder setAnalyticsEnabled(boolean analyticsEnabled) {
            this.analyticsEnabled = analyticsEnabled;
            return this;
        }

        public Builder setPiAnalyticsEnabled(boolean piAnalyticsEnabled) {
            this.piAnalyticsEnabled = piAnalyticsEnabled;
            return this;
        }

        public Builder setInboxEnabled(boolean inboxEnabled) {
            this.inboxEnabled = inboxEnabled;
            return this;
        }

        public Builder setUseLegacyPiIdentifier(boolean useLegacyPiIdentifier) {
            this.useLegacyPiIdentifier = useLegacyPiIdentifier;
            return this;
        }

        public Builder setDelayRegistrationUntilContactKeyIsSet(boolean delay) {
            this.delayRegistrationUntilContactKeyIsSet = delay;
            return this;
        }

        public Builder setNotificationCustomizationOptions(NotificationCustomizationOptions options) {
            this.notificationCustomizationOptions = options;
            return this;
        }

        /**
         * build checks none of the values set on this builder, so a missing or malformed
         * application id, access token or server URL still gives a config in this stub, unlike the
         * Marketing Cloud SDK's builder, which rejects such settings with an exception.
         */
        public MarketingCloudConfig build(Context context) {
            return new MarketingCloudConfig(this, context);
        }
    }
}

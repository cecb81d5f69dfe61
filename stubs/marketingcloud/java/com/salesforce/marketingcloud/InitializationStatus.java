// Stand-in for the Salesforce Marketing Cloud SDK's InitializationStatus (the SDK is not served). Only what the
// project calls.
package com.salesforce.marketingcloud;

/** The outcome of MarketingCloudSdk.init. */
public final class InitializationStatus {
    public enum Status { SUCCESS, FAILED }

    private final Status status;

    InitializationStatus(Status status) {
        this.status = status;
    }

    public Status status() {
        return status;
    }
}

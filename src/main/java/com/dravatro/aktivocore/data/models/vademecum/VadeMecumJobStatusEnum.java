package com.dravatro.aktivocore.data.models.vademecum;

/**
 * Job states the client reads (ClientReady) and reports back by name (ClientSuccess,
 * ClientFailed). Any other state the server sends maps to Unknown.
 */
public enum VadeMecumJobStatusEnum {
    ClientReady,
    ClientSuccess,
    ClientFailed,
    Unknown;

    /**
     * Case-sensitive; null or any other string yields Unknown.
     */
    public static VadeMecumJobStatusEnum safeValueOf(String value) {
        for (VadeMecumJobStatusEnum status : values()) {
            if (status.name().equals(value)) return status;
        }
        return Unknown;
    }
}

package com.dravatro.aktivocore.data.models.vademecum;

/**
 * Job kinds the client can run: a historical Google Fit mutation or a historical daily-step
 * sync. Any other kind maps to Unknown and is not run.
 */
public enum VadeMecumJobTypeEnum {
    HistoricalDataMutation,
    HistoricalDailyStepDataSync,
    Unknown;

    /**
     * Case-sensitive; null or any other string yields Unknown.
     */
    public static VadeMecumJobTypeEnum safeValueOf(String value) {
        for (VadeMecumJobTypeEnum type : values()) {
            if (type.name().equals(value)) return type;
        }
        return Unknown;
    }
}

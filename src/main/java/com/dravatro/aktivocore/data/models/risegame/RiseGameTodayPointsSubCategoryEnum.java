package com.dravatro.aktivocore.data.models.risegame;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <h1>Sub-categories of today's rise game points, one per kind of achievement</h1>
 */
public enum RiseGameTodayPointsSubCategoryEnum {

    AKTIVO_SCORE("aktivoScore"),
    STEPS("steps"),
    SLEEP_DURATION("sleepDuration"),
    BADGE("badge"),
    CHALLENGE("challenge"),
    SOCIAL_FEED("socialFeed");

    /**
     * Lookup map from each constant's string value to the constant itself
     */
    private static final Map<String, RiseGameTodayPointsSubCategoryEnum> ENUM_MAP;

    static {
        Map<String, RiseGameTodayPointsSubCategoryEnum> map = new ConcurrentHashMap<String, RiseGameTodayPointsSubCategoryEnum>();
        for (RiseGameTodayPointsSubCategoryEnum instance : RiseGameTodayPointsSubCategoryEnum.values()) {
            map.put(instance.getValue(), instance);
        }
        ENUM_MAP = Collections.unmodifiableMap(map);
    }

    private String value;

    RiseGameTodayPointsSubCategoryEnum(String value) {
        this.value = value;
    }

    /**
     * @return enum's associated value as String, as the server sends it
     */
    public String getValue() {
        return value;
    }

    /**
     * @return the constant whose value is name (case-sensitive), or null if there is none
     */
    public static RiseGameTodayPointsSubCategoryEnum get(String name) {
        return ENUM_MAP.get(name);
    }
}

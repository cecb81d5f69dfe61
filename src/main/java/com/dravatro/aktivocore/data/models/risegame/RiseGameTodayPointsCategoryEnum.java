package com.dravatro.aktivocore.data.models.risegame;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <h1>Categories in which today's rise game points are earned</h1>
 */
public enum RiseGameTodayPointsCategoryEnum {

    ACTIVITY("activity"),
    SLEEP("sleep"),
    ENGAGEMENT("engagement");

    /**
     * Lookup map from each constant's string value to the constant itself
     */
    private static final Map<String, RiseGameTodayPointsCategoryEnum> ENUM_MAP;

    static {
        Map<String, RiseGameTodayPointsCategoryEnum> map = new ConcurrentHashMap<String, RiseGameTodayPointsCategoryEnum>();
        for (RiseGameTodayPointsCategoryEnum instance : RiseGameTodayPointsCategoryEnum.values()) {
            map.put(instance.getValue(), instance);
        }
        ENUM_MAP = Collections.unmodifiableMap(map);
    }

    private String value;

    RiseGameTodayPointsCategoryEnum(String value) {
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
    public static RiseGameTodayPointsCategoryEnum get(String name) {
        return ENUM_MAP.get(name);
    }
}

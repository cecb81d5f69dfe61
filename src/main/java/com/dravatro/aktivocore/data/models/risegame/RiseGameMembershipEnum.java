package com.dravatro.aktivocore.data.models.risegame;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <h1>RiseGameMembershipEnum for the membership levels a rise game player climbs through</h1>
 */
public enum RiseGameMembershipEnum {

    NONE("none"),
    BRONZE("bronze"),
    SILVER("silver"),
    GOLD("gold"),
    PLATINUM("platinum");

    /**
     * Lookup map from each constant's string value to the constant itself
     */
    private static final Map<String, RiseGameMembershipEnum> ENUM_MAP;

    static {
        Map<String, RiseGameMembershipEnum> map = new ConcurrentHashMap<String, RiseGameMembershipEnum>();
        for (RiseGameMembershipEnum instance : RiseGameMembershipEnum.values()) {
            map.put(instance.getValue(), instance);
        }
        ENUM_MAP = Collections.unmodifiableMap(map);
    }

    private String value;

    RiseGameMembershipEnum(String value) {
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
    public static RiseGameMembershipEnum get(String name) {
        return ENUM_MAP.get(name);
    }
}

package com.dravatro.aktivocore.data.models.risegame.rewards;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <h1>enum for the different type of reward views</h1>
 */
public enum RGARewardsViewTypeEnum {

    /**
     * Each string value is the key that get resolves back to the constant. Values must stay
     * unique, or one constant's map entry would replace another's.
     */
    REWARD_HEADER("header"),
    REWARD_CATEGORY_BIG_CARD("large"),
    REWARD_CATEGORY_SMALL_CARD("small");

    /**
     * Lookup map from each constant's string value to the constant itself
     */
    private static final Map<String, RGARewardsViewTypeEnum> ENUM_MAP;

    static {
        // Filled once while the class initialises, then wrapped read-only, so lookups never see
        // changes.
        Map<String, RGARewardsViewTypeEnum> map = new ConcurrentHashMap<String, RGARewardsViewTypeEnum>();
        for (RGARewardsViewTypeEnum instance : RGARewardsViewTypeEnum.values()) {
            map.put(instance.getValue(), instance);
        }
        ENUM_MAP = Collections.unmodifiableMap(map);
    }

    private String value;

    /**
     * constructor for RGARewardsViewTypeEnum
     *
     * @param value a simple string value for the given enum object
     */
    RGARewardsViewTypeEnum(String value) {
        this.value = value;
    }

    /**
     * @return enum's associated value as String
     */
    public String getValue() {
        return value;
    }

    /**
     * getter method that returns RGARewardsViewTypeEnum as enum
     *
     * @param name a simple String containing the value of the enum required to retrieve
     *
     * @return the matching enum value or null if it doesn't exist
     */
    public static RGARewardsViewTypeEnum get(String name) {
        // Matching is exact and case-sensitive. Because the map is a ConcurrentHashMap, a null
        // name throws NullPointerException.
        return ENUM_MAP.get(name);
    }
}

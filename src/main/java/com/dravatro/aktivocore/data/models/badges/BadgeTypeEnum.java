package com.dravatro.aktivocore.data.models.badges;

/**
 * The three badge levels, mapped from the server's typeId ("contender", "challenger", "achiever").
 * BadgeType's parcel codes 0 to 2 follow this declaration order.
 */
public enum BadgeTypeEnum {
    CONTENDER, CHALLENGER, ACHIEVER
}

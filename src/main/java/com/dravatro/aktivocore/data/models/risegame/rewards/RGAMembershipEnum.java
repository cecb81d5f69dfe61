package com.dravatro.aktivocore.data.models.risegame.rewards;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <h1>RGAMembershipEnum for the various possible rewards membership types</h1>
 */
public enum RGAMembershipEnum implements Parcelable {

    NONE("none"),
    BRONZE("bronze"),
    SILVER("silver"),
    GOLD("gold"),
    PLATINUM("platinum");

    /**
     * Lookup map from each constant's string value to the constant itself
     */
    private static final Map<String, RGAMembershipEnum> ENUM_MAP;

    static {
        // Values are unique per constant, so no entry overwrites another. Lookups are
        // case-sensitive: "gold" matches GOLD, but "Gold" gives null.
        Map<String, RGAMembershipEnum> map = new ConcurrentHashMap<String, RGAMembershipEnum>();
        for (RGAMembershipEnum instance : RGAMembershipEnum.values()) {
            map.put(instance.getValue(), instance);
        }
        ENUM_MAP = Collections.unmodifiableMap(map);
    }

    private String value;

    /**
     * getter method that returns RGAMembershipEnum as enum
     *
     * @param name a simple String containing the value of the enum required to retrieve
     *
     * @return the matching enum value or null if it doesn't exist
     */
    public static RGAMembershipEnum get(String name) {
        // A ConcurrentHashMap rejects null keys, so get(null) throws NullPointerException instead
        // of returning null.
        return ENUM_MAP.get(name);
    }

    /**
     * constructor for RGAMembershipEnum
     *
     * @param value a simple string value for the given enum object
     */
    RGAMembershipEnum(String value) {
        this.value = value;
    }

    /**
     * @return enum's associated value as String
     */
    public String getValue() {
        return value;
    }

    /**
     * @return first letter uppercase text for each constant
     */
    public String getFirstLetterUpperCaseValue() {
        // Returns display text by hand rather than deriving it from value.
        switch (this) {
            case NONE: {
                return "None";
            }
            case BRONZE: {
                return "Bronze";
            }
            case SILVER: {
                return "Silver";
            }
            case GOLD: {
                return "Gold";
            }
            case PLATINUM: {
                return "Platinum";
            }
        }
        // Not reached by the current constants, but javac requires a return here. A new constant
        // with no case above would fall back to "None".
        return "None";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the ordinal is written. Reordering or inserting constants changes which constant a
        // parcel written earlier reads back as.
        parcel.writeInt(this.ordinal());
    }

    public static final Creator<RGAMembershipEnum> CREATOR = new Creator<RGAMembershipEnum>() {
        @Override
        public RGAMembershipEnum createFromParcel(Parcel in) {
            // Indexes values() by the stored ordinal. An ordinal outside 0..4 throws
            // ArrayIndexOutOfBoundsException.
            return RGAMembershipEnum.values()[in.readInt()];
        }

        @Override
        public RGAMembershipEnum[] newArray(int size) {
            return new RGAMembershipEnum[size];
        }
    };
}

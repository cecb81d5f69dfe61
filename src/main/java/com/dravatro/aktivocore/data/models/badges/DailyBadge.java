/*
 * Parcelable record of a single day's badge: a reference date, a BadgeType and a list of Goal
 * items. The writeToParcel method writes the date, then the nested badge, then the goal list. The
 * protected Parcel constructor reads them back in that same order, and CREATOR delegates to it.
 */
package com.dravatro.aktivocore.data.models.badges;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DailyBadge implements Parcelable {
    private String refDate;
    private BadgeType badgeType;
    private List<Goal> goalList;

    public DailyBadge(String refDate, BadgeType badgeType, List<Goal> goalList) {
        this.refDate = refDate;
        this.badgeType = badgeType;
        this.goalList = goalList;
    }

    /**
     * The read order here, string then parcelable then typed list, must match the write order in
     * writeToParcel exactly.
     */
    protected DailyBadge(Parcel in) {
        refDate = in.readString();
        // The BadgeType class loader is supplied so that the class name written by writeParcelable
        // can be resolved when the object is rebuilt.
        badgeType = in.readParcelable(BadgeType.class.getClassLoader());
        // Each goal is rebuilt through Goal.CREATOR. A null list written by writeTypedList reads
        // back as null, not as an empty list.
        goalList = in.createTypedArrayList(Goal.CREATOR);

    }

    public String getRefDate() {
        return refDate;
    }

    public void setRefDate(String refDate) {
        this.refDate = refDate;
    }

    public BadgeType getBadgeType() {
        return badgeType;
    }

    public void setBadgeType(BadgeType badgeType) {
        this.badgeType = badgeType;
    }

    public List<Goal> getGoalList() {
        return goalList;
    }

    public void setGoalList(List<Goal> goalList) {
        this.goalList = goalList;
    }

    public static final Creator<DailyBadge> CREATOR = new Creator<DailyBadge>() {
        @Override
        public DailyBadge createFromParcel(Parcel in) {
            return new DailyBadge(in);
        }

        @Override
        public DailyBadge[] newArray(int size) {
            return new DailyBadge[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(refDate);
        // writeParcelable writes the class name before the badge's own fields, which is why the
        // read side needs a class loader.
        dest.writeParcelable(badgeType, flags);
        dest.writeTypedList(goalList);
    }
}

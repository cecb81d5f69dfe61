/*
 * Parcelable goal with a name, a completion flag, three optional durations in seconds and an
 * AktivoGoalType. Each nullable Integer is written as a presence byte, followed by the int only
 * when the value is present. The completion flag and the goal type are turned into small codes.
 * The Parcel constructor reads all of these back in the same order that writeToParcel writes them,
 * so both methods must change together.
 */
package com.dravatro.aktivocore.data.models.badges;

import android.os.Parcel;
import android.os.Parcelable;

public class Goal implements Parcelable {

    private String goalName;
    /**
     * This is boxed, but the constructor and the setter take a primitive boolean, and the Parcel
     * constructor always assigns true or false, so in the shown code it is never null.
     */
    private Boolean completedStatus;
    /**
     * All three values are in seconds and may be null, meaning no value is set.
     */
    private Integer durationInSec;
    private Integer minValueInSec;
    private Integer maxValueInSec;
    private AktivoGoalType goalType;

    public Goal(String goalName, boolean completedStatus, Integer durationInSec, Integer minValueInSec, Integer maxValueInSec, AktivoGoalType goalType) {
        this.goalName = goalName;
        this.completedStatus = completedStatus;
        this.durationInSec = durationInSec;
        this.minValueInSec = minValueInSec;
        this.maxValueInSec = maxValueInSec;
        this.goalType = goalType;
    }

    protected Goal(Parcel in) {
        goalName = in.readString();
        // Byte 0 becomes false, 1 becomes true and 2 becomes false, which mirrors the 0, 1 and 2
        // codes written in writeToParcel.
        byte tmpCompletedStatus = in.readByte();
        completedStatus = tmpCompletedStatus == 0 ? false : tmpCompletedStatus == 1;
        // A presence byte of 0 means the value was null and no int follows; any other byte means
        // an int follows.
        if (in.readByte() == 0) {
            durationInSec = null;
        } else {
            durationInSec = in.readInt();
        }
        if (in.readByte() == 0) {
            minValueInSec = null;
        } else {
            minValueInSec = in.readInt();
        }
        if (in.readByte() == 0) {
            maxValueInSec = null;
        } else {
            maxValueInSec = in.readInt();
        }
        // Codes 0 to 3 map to SLEEP, EXERCISE, SEDENTARY and LIPA. The -1 written for a null type
        // matches no case, so goalType stays null.
        switch (in.readInt()) {
            case 0:
                goalType = AktivoGoalType.SLEEP;
                break;
            case 1:
                goalType = AktivoGoalType.EXERCISE;
                break;
            case 2:
                goalType = AktivoGoalType.SEDENTARY;
                break;
            case 3:
                goalType = AktivoGoalType.LIPA;
                break;
        }

    }

    public String getGoalName() {
        return goalName;
    }

    public void setGoalName(String goalName) {
        this.goalName = goalName;
    }

    /**
     * This unboxes completedStatus, which is safe only because the field is never null in the
     * shown code.
     */
    public boolean isCompletedStatus() {
        return completedStatus;
    }

    public void setCompletedStatus(boolean completedStatus) {
        this.completedStatus = completedStatus;
    }

    public Integer getDurationInSec() {
        return durationInSec;
    }

    public void setDurationInSec(Integer durationInSec) {
        this.durationInSec = durationInSec;
    }

    public Integer getMinValueInSec() {
        return minValueInSec;
    }

    public void setMinValueInSec(Integer minValueInSec) {
        this.minValueInSec = minValueInSec;
    }

    public Integer getMaxValueInSec() {
        return maxValueInSec;
    }

    public void setMaxValueInSec(Integer maxValueInSec) {
        this.maxValueInSec = maxValueInSec;
    }

    public AktivoGoalType getGoalType() {
        return goalType;
    }

    public void setGoalType(AktivoGoalType goalType) {
        this.goalType = goalType;
    }


    public static final Creator<Goal> CREATOR = new Creator<Goal>() {
        @Override
        public Goal createFromParcel(Parcel in) {
            return new Goal(in);
        }

        @Override
        public Goal[] newArray(int size) {
            return new Goal[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goalName);
        // The flag is written as one byte: null becomes 0, true becomes 1 and false becomes 2.
        dest.writeByte((byte) (completedStatus == null ? 0 : completedStatus ? 1 : 2));
        // Each nullable value is preceded by a presence flag, as read back in Goal(Parcel)
        writeNullableInt(dest, durationInSec);
        writeNullableInt(dest, minValueInSec);
        writeNullableInt(dest, maxValueInSec);
        // The goal type is written as an int code: SLEEP 0, EXERCISE 1, SEDENTARY 2, LIPA 3, and
        // null -1.
        dest.writeInt(goalType == AktivoGoalType.SLEEP ? 0 :
                goalType == AktivoGoalType.EXERCISE ? 1 :
                        goalType == AktivoGoalType.SEDENTARY ? 2 :
                                goalType == AktivoGoalType.LIPA ? 3 : -1);
    }

    /**
     * A value of 3600 is written as byte 1 followed by int 3600, while null is written as a single
     * byte 0. This is the format the Parcel constructor expects for each of the three durations.
     */
    private static void writeNullableInt(Parcel dest, Integer value) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(value);
        }
    }
}

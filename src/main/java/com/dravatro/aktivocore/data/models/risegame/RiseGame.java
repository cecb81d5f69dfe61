/*
 * Bundles a membership level, the list of level definitions and the game account so the whole
 * state can move between Android components as a Parcelable. writeToParcel flattens the fields in
 * a fixed order and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order; nested RiseGameLevelInfo and RiseGameAccount objects write and read themselves. Adding or
 * reordering a field means changing both methods together.
 */
package com.dravatro.aktivocore.data.models.risegame;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RiseGame implements Parcelable {
    
    private RiseGameMembershipEnum membershipLevelEnum;
    private String membershipLevelDisplayName;
    private List<RiseGameLevelInfo> riseGameLevelInfo;
    private RiseGameAccount riseGameAccount;
    private boolean isRewardActive;
    private boolean isDelayed;
    /**
     * Carried as a raw long; this class fixes no unit for it.
     */
    private long expectedDelay;

    public RiseGame(RiseGameMembershipEnum membershipLevelEnum, String membershipLevelDisplayName, List<RiseGameLevelInfo> riseGameLevelInfo, RiseGameAccount riseGameAccount, boolean isRewardActive, boolean isDelayed, long expectedDelay) {
        this.membershipLevelEnum = membershipLevelEnum;
        this.membershipLevelDisplayName = membershipLevelDisplayName;
        this.riseGameLevelInfo = riseGameLevelInfo;
        this.riseGameAccount = riseGameAccount;
        this.isRewardActive = isRewardActive;
        this.isDelayed = isDelayed;
        this.expectedDelay = expectedDelay;
    }

    protected RiseGame(Parcel in) {
        String membershipLevelName = in.readString();
        // The enum travels as its name, so a null name maps back to null; any non-null name that
        // is not a constant of RiseGameMembershipEnum makes valueOf throw
        // IllegalArgumentException.
        membershipLevelEnum = membershipLevelName == null ? null : RiseGameMembershipEnum.valueOf(membershipLevelName);
        membershipLevelDisplayName = in.readString();
        // Reads the list with the element CREATOR; a list written as null by writeTypedList comes
        // back as null, not as an empty list.
        riseGameLevelInfo = in.createTypedArrayList(RiseGameLevelInfo.CREATOR);
        riseGameAccount = in.readParcelable(RiseGameAccount.class.getClassLoader());
        // Each boolean takes one byte and any nonzero byte reads as true: 1 gives true, 0 gives
        // false.
        isRewardActive = in.readByte() != 0;
        isDelayed = in.readByte() != 0;
        expectedDelay = in.readLong();
    }

    /**
     * Android finds this field by name when unparcelling RiseGame, so it must stay public, static
     * and called CREATOR.
     */
    public static final Creator<RiseGame> CREATOR = new Creator<RiseGame>() {
        @Override
        public RiseGame createFromParcel(Parcel in) {
            return new RiseGame(in);
        }

        @Override
        public RiseGame[] newArray(int size) {
            return new RiseGame[size];
        }
    };

    public RiseGameMembershipEnum getMembershipLevelEnum() {
        return membershipLevelEnum;
    }

    public void setMembershipLevelEnum(RiseGameMembershipEnum membershipLevelEnum) {
        this.membershipLevelEnum = membershipLevelEnum;
    }

    public String getMembershipLevelDisplayName() {
        return membershipLevelDisplayName;
    }

    public void setMembershipLevelDisplayName(String membershipLevelDisplayName) {
        this.membershipLevelDisplayName = membershipLevelDisplayName;
    }

    public List<RiseGameLevelInfo> getRiseGameLevelInfo() {
        return riseGameLevelInfo;
    }

    public void setRiseGameLevelInfo(List<RiseGameLevelInfo> riseGameLevelInfo) {
        this.riseGameLevelInfo = riseGameLevelInfo;
    }

    public RiseGameAccount getRiseGameAccount() {
        return riseGameAccount;
    }

    public void setRiseGameAccount(RiseGameAccount riseGameAccount) {
        this.riseGameAccount = riseGameAccount;
    }

    public boolean isRewardActive() {
        return isRewardActive;
    }

    public void setRewardActive(boolean rewardActive) {
        isRewardActive = rewardActive;
    }

    public boolean isDelayed() {
        return isDelayed;
    }

    public void setDelayed(boolean delayed) {
        isDelayed = delayed;
    }

    public long getExpectedDelay() {
        return expectedDelay;
    }

    public void setExpectedDelay(long expectedDelay) {
        this.expectedDelay = expectedDelay;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing name() means the reader looks the constant up by name; renaming a constant makes
        // that lookup fail in valueOf.
        dest.writeString(membershipLevelEnum == null ? null : membershipLevelEnum.name());
        dest.writeString(membershipLevelDisplayName);
        dest.writeTypedList(riseGameLevelInfo);
        // writeParcelable records the class name before the data, which is why the reader passes
        // RiseGameAccount's class loader; a null account is written and read back as null.
        dest.writeParcelable(riseGameAccount, flags);
        dest.writeByte((byte) (isRewardActive ? 1 : 0));
        dest.writeByte((byte) (isDelayed ? 1 : 0));
        dest.writeLong(expectedDelay);
    }

    @Override
    public String toString() {
        return "RiseGame{" +
                "membershipLevelEnum=" + membershipLevelEnum +
                ", membershipLevelDisplayName='" + membershipLevelDisplayName + '\'' +
                ", riseGameLevelInfo=" + riseGameLevelInfo +
                ", riseGameAccount=" + riseGameAccount +
                ", isRewardActive=" + isRewardActive +
                ", isDelayed=" + isDelayed +
                ", expectedDelay=" + expectedDelay +
                '}';
    }
}

/*
 * Carries one challenge that Gson reads from JSON and that Android passes between components as a
 * Parcelable. Gson fills the fields by their @SerializedName keys and converts both dates through
 * DateTypeAdapter. writeToParcel and the Parcel constructor flatten and rebuild the same thirteen
 * fields in one fixed order, and CREATOR ties that constructor to Android's unparceling. A new
 * field must be written and read at the same position in both methods, or every later read shifts.
 */
package com.dravatro.aktivocore.data.models.schemas.challenge;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.LocalDate;

public class ChallengeSchema implements Parcelable {
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("challenge_type")
    private String challengeType;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Gson reads and writes this date through DateTypeAdapter instead of its default reflection,
     * so that adapter sets the JSON form of start_date.
     */
    @Expose
    @SerializedName("start_date")
    @JsonAdapter(DateTypeAdapter.class)
    private LocalDate startDate;
    @Expose
    @SerializedName("end_date")
    @JsonAdapter(DateTypeAdapter.class)
    private LocalDate endDate;
    /**
     * Boxed, so a missing value stays null; the parcel keeps that third state apart from true and
     * false.
     */
    @Expose
    @SerializedName("isEnrolled")
    private Boolean isEnrolled;
    @Expose
    @SerializedName("numberOfParticipants")
    private Integer numberOfParticipants;
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("days")
    private String days;
    @Expose
    @SerializedName("scored_by")
    private String scoredBy;
    @Expose
    @SerializedName("category_name")
    private String categoryName;
    @Expose
    @SerializedName("target")
    private String target;

    /**
     * Leaves every field null; Gson can create instances through it before it fills fields from
     * JSON.
     */
    public ChallengeSchema() {

    }
    /**
     * Sets the thirteen fields from the arguments that share their names.
     */
    public ChallengeSchema(String id,
                           String title,
                           String challengeType,
                           String description,
                           LocalDate startDate,
                           LocalDate endDate,
                           List<LeaderboardSchema> leaderboard,
                           Integer userPosition,
                           Boolean isEnrolled,
                           Integer numberOfParticipants,
                           String imageUrl,
                           String days,
                           String scoredBy,
                           String categoryName,
                           String target) {
        this.id = id;
        this.title = title;
        this.challengeType = challengeType;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
        this.isEnrolled = isEnrolled;
        this.numberOfParticipants = numberOfParticipants;
        this.imageUrl = imageUrl;
        this.days = days;
        this.scoredBy = scoredBy;
        this.categoryName = categoryName;
        this.target = target;
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them;
     * Android calls it through CREATOR.
     */
    protected ChallengeSchema(Parcel in) {
        id = in.readString();
        title = in.readString();
        challengeType = in.readString();
        description = in.readString();
        // dates are written with String.valueOf, so a missing date arrives as "null"
        String tmpStartDate = in.readString();
        // Either check yields null; any other text must be in ISO date form, or LocalDate.parse
        // throws.
        startDate = tmpStartDate == null || "null".equals(tmpStartDate) ? null : LocalDate.parse(tmpStartDate);
        String tmpEndDate = in.readString();
        endDate = tmpEndDate == null || "null".equals(tmpEndDate) ? null : LocalDate.parse(tmpEndDate);
        byte tmpIsEnrolled = in.readByte();
        // Decodes the tri-state byte: 0 is null, 1 is true, and any other value, which
        // writeToParcel sends as 2, is false.
        isEnrolled = tmpIsEnrolled == 0 ? null : tmpIsEnrolled == 1;
        // A presence byte says whether an int follows; reading the int without checking it would
        // misalign every later field.
        if (in.readByte() == 0) {
            numberOfParticipants = null;
        } else {
            numberOfParticipants = in.readInt();
        }
        imageUrl = in.readString();
        days = in.readString();
        scoredBy = in.readString();
        categoryName = in.readString();
        target = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChallengeType() {
        return challengeType;
    }

    public void setChallengeType(String challengeType) {
        this.challengeType = challengeType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }

    public Boolean getEnrolled() {
        return isEnrolled;
    }

    public void setEnrolled(Boolean enrolled) {
        isEnrolled = enrolled;
    }

    public Integer getNumberOfParticipants() {
        return numberOfParticipants;
    }

    public void setNumberOfParticipants(Integer numberOfParticipants) {
        this.numberOfParticipants = numberOfParticipants;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getScoredBy() {
        return scoredBy;
    }

    public void setScoredBy(String scoredBy) {
        this.scoredBy = scoredBy;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, so a change here needs the
     * same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(challengeType);
        dest.writeString(description);
        // Parcel has no LocalDate writer, so each date goes as its ISO text and is parsed back on
        // read.
        dest.writeString(String.valueOf(startDate));
        dest.writeString(String.valueOf(endDate));
        // Packs three states into one byte: null as 0, true as 1, false as 2. For example, false
        // writes 2, which reads back as false.
        dest.writeByte((byte) (isEnrolled == null ? 0 : isEnrolled ? 1 : 2));
        // Writes the presence flag first: a null count writes only the 0 byte, and a set count
        // writes 1 followed by the int.
        if (numberOfParticipants == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(numberOfParticipants);
        }
        dest.writeString(imageUrl);
        dest.writeString(days);
        dest.writeString(scoredBy);
        dest.writeString(categoryName);
        dest.writeString(target);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's unparceling looks up this static field by name; newArray returns a typed array of
     * nulls of the given size.
     */
    public static final Creator<ChallengeSchema> CREATOR = new Creator<ChallengeSchema>() {
        @Override
        public ChallengeSchema createFromParcel(Parcel in) {
            return new ChallengeSchema(in);
        }

        @Override
        public ChallengeSchema[] newArray(int size) {
            return new ChallengeSchema[size];
        }
    };
}

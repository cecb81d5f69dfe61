/*
 * Holds one challenge's display values: text fields, two Joda LocalDate bounds, an enrollment flag
 * and a participant count. All values are set once by the constructor. The fields are not final,
 * but the class offers no setters, so nothing shown changes them afterwards. toString prints every
 * field for logging. The count and the text fields such as days and target are kept as the
 * constructor received them, with no parsing or checking.
 */
package com.dravatro.aktivocore.data.models.challenge;

import org.joda.time.LocalDate;

/**
 * A challenge as the user sees it, mapped from ChallengeSchema: absent text is "", absent
 * counts are 0, and the dates stay null when the server gives none.
 */
public class Challenge {
  private String id;
  private String title;
  private String challengeType;
  private String description;
  /**
   * startDate and endDate are the only fields that may be null, and callers must check them before
   * date arithmetic.
   */
  private LocalDate startDate;
  private LocalDate endDate;
  private boolean enrolled;
  private int numberOfParticipants;
  private String imageUrl;
  private String days;
  private String scoredBy;
  private String categoryName;
  private String target;

  /**
   * Many parameters share the String type, so swapping two of them compiles without error. The
   * order must follow this signature.
   */
  public Challenge(String id, String title, String challengeType, String description,
    LocalDate startDate, LocalDate endDate, boolean enrolled, int numberOfParticipants,
    String imageUrl, String days, String scoredBy, String categoryName, String target) {
    this.id = id;
    this.title = title;
    this.challengeType = challengeType;
    this.description = description;
    this.startDate = startDate;
    this.endDate = endDate;
    this.enrolled = enrolled;
    this.numberOfParticipants = numberOfParticipants;
    this.imageUrl = imageUrl;
    this.days = days;
    this.scoredBy = scoredBy;
    this.categoryName = categoryName;
    this.target = target;
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getChallengeType() {
    return challengeType;
  }

  public String getDescription() {
    return description;
  }

  public LocalDate getStartDate() {
    return startDate;
  }

  public LocalDate getEndDate() {
    return endDate;
  }

  public boolean isEnrolled() {
    return enrolled;
  }

  public int getNumberOfParticipants() {
    return numberOfParticipants;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getDays() {
    return days;
  }

  public String getScoredBy() {
    return scoredBy;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public String getTarget() {
    return target;
  }

  /**
   * Strings are printed in single quotes, while dates, the flag and the count are printed bare.
   * For example, a missing start date shows as startDate=null, and 12 participants show as
   * numberOfParticipants=12.
   */
  @Override
  public String toString() {
    return "Challenge{" +
      "id='" + id + '\'' +
      ", title='" + title + '\'' +
      ", challengeType='" + challengeType + '\'' +
      ", description='" + description + '\'' +
      ", startDate=" + startDate +
      ", endDate=" + endDate +
      ", enrolled=" + enrolled +
      ", numberOfParticipants=" + numberOfParticipants +
      ", imageUrl='" + imageUrl + '\'' +
      ", days='" + days + '\'' +
      ", scoredBy='" + scoredBy + '\'' +
      ", categoryName='" + categoryName + '\'' +
      ", target='" + target + '\'' +
      '}';
  }
}

package com.dravatro.aktivocore.data.models.challenge;

/**
 * One line of a challenge leaderboard: who, at which rank, with which score.
 */
public class Participant {
  private String memberId;
  private String name;
  private String photoUrl;
  private int rank;
  private double score;

  public Participant(String memberId, String name, String photoUrl, int rank, double score) {
    this.memberId = memberId;
    this.name = name;
    this.photoUrl = photoUrl;
    this.rank = rank;
    this.score = score;
  }

  public String getMemberId() {
    return memberId;
  }

  public String getName() {
    return name;
  }

  public String getPhotoUrl() {
    return photoUrl;
  }

  public int getRank() {
    return rank;
  }

  public double getScore() {
    return score;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "{" + describeFields() + '}';
  }

  /**
   * The fields for toString, so that a subclass can add its own.
   */
  protected String describeFields() {
    return "memberId='" + memberId + '\'' +
      ", name='" + name + '\'' +
      ", photoUrl='" + photoUrl + '\'' +
      ", rank=" + rank +
      ", score=" + score;
  }
}

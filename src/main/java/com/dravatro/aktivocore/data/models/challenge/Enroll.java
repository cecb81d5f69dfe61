/*
 * Holds the result of one enrolment request, set once by the constructor and read through getters,
 * with no setters. toString prints all three fields for logging.
 */
package com.dravatro.aktivocore.data.models.challenge;

/**
 * Outcome of an enrolment: the challenge and whether the server now counts the user in it.
 */
public class Enroll {
  private String challengeId;
  private boolean enrolled;
  /**
   * Stored as given; nothing here checks it against enrolled or against a leaderboard's size.
   */
  private int numberOfParticipants;

  public Enroll(String challengeId, boolean enrolled, int numberOfParticipants) {
    this.challengeId = challengeId;
    this.enrolled = enrolled;
    this.numberOfParticipants = numberOfParticipants;
  }

  public String getChallengeId() {
    return challengeId;
  }

  public boolean isEnrolled() {
    return enrolled;
  }

  public int getNumberOfParticipants() {
    return numberOfParticipants;
  }

  @Override
  public String toString() {
    return "Enroll{" +
      "challengeId='" + challengeId + '\'' +
      ", enrolled=" + enrolled +
      ", numberOfParticipants=" + numberOfParticipants +
      '}';
  }
}

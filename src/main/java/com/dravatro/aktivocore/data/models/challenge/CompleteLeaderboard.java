/*
 * Holds one leaderboard result as two mutable fields: the caller's own standing as a
 * CurrentParticipant and a list of Participant entries. The constructor and setters store the
 * references they are given, so later changes the caller makes to that list show through
 * getParticipantList.
 */
package com.dravatro.aktivocore.data.models.challenge;

import java.util.List;

public class CompleteLeaderboard {
  private CurrentParticipant currentParticipant;
  private List<Participant> participantList;

  public CompleteLeaderboard(CurrentParticipant currentParticipant,
    List<Participant> participantList) {
    this.currentParticipant = currentParticipant;
    this.participantList = participantList;
  }

  public CurrentParticipant getCurrentParticipant() {
    return currentParticipant;
  }

  public void setCurrentParticipant(
    CurrentParticipant currentParticipant) {
    this.currentParticipant = currentParticipant;
  }

  public List<Participant> getParticipantList() {
    return participantList;
  }

  public void setParticipantList(
    List<Participant> participantList) {
    this.participantList = participantList;
  }

  @Override
  public String toString() {
    // The text form nests each field's own toString output, and a null field prints as null.
    return "CompleteLeaderboard{" +
      "currentParticipant=" + currentParticipant +
      ", participantList=" + participantList +
      '}';
  }
}

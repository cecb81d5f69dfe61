package com.dravatro.aktivocore.data.models.challenge;

/**
 * The viewing user's own leaderboard line, with the number of participants the rank is out of.
 */
public class CurrentParticipant extends Participant {
  private int totalParticipants;

  public CurrentParticipant(String memberId, String name, String photoUrl, int rank, double score,
    int totalParticipants) {
    super(memberId, name, photoUrl, rank, score);
    this.totalParticipants = totalParticipants;
  }

  public int getTotalParticipants() {
    return totalParticipants;
  }

  @Override
  protected String describeFields() {
    return super.describeFields() + ", totalParticipants=" + totalParticipants;
  }
}

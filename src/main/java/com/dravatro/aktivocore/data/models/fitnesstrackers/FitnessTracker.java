/*
 * Pairs a tracker Platform with its FitnessTrackerConnectionState; both fields are mutable and are
 * set through the constructor or the setters.
 */
package com.dravatro.aktivocore.data.models.fitnesstrackers;

public class FitnessTracker {
  private FitnessTracker.Platform platform;
  private FitnessTrackerConnectionState fitnessTrackerConnectionState;

  public FitnessTracker(FitnessTracker.Platform platform,
    FitnessTrackerConnectionState fitnessTrackerConnectionState) {
    this.platform = platform;
    this.fitnessTrackerConnectionState = fitnessTrackerConnectionState;
  }

  public FitnessTracker.Platform getPlatform() {
    return platform;
  }

  public void setPlatform(
    FitnessTracker.Platform platform) {
    this.platform = platform;
  }

  public FitnessTrackerConnectionState getFitnessTrackerConnectionState() {
    return fitnessTrackerConnectionState;
  }

  public void setFitnessTrackerConnectionState(
    FitnessTrackerConnectionState fitnessTrackerConnectionState) {
    this.fitnessTrackerConnectionState = fitnessTrackerConnectionState;
  }

  /**
   * Four platforms are listed, and their declaration order fixes ordinals 0 to 3, so reordering
   * them changes ordinal() and compareTo results.
   */
  public enum Platform {
    FITBIT,
    GARMIN,
    GFITCLOUD,
    OURARING
  }
}

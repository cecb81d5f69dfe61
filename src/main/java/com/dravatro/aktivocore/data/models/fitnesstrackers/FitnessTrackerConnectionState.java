/*
 * Declares three states, CONNECTED, DISCONNECTED and REVOKED, with ordinals 0, 1 and 2.
 */
package com.dravatro.aktivocore.data.models.fitnesstrackers;

public enum FitnessTrackerConnectionState {
  CONNECTED(0),
  DISCONNECTED(1),
  REVOKED(2);

  FitnessTrackerConnectionState(int value) {}
}

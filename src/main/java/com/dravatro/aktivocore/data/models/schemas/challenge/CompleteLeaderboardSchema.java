/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.dravatro.aktivocore.data.models.schemas.challenge;

public class CompleteLeaderboardSchema {
}

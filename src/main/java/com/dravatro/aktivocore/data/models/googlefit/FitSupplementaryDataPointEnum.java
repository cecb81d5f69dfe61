/*
 * Declares seven constants, TYPE_HEIGHT through TYPE_DISTANCE_DELTA, with ordinals 0 to 6.
 */
package com.dravatro.aktivocore.data.models.googlefit;

public enum FitSupplementaryDataPointEnum {

  // For DataTypes
  TYPE_HEIGHT,
  TYPE_WEIGHT,
  AGGREGATE_CALORIES_EXPENDED,
  TYPE_BODY_FAT_PERCENTAGE,
  TYPE_HYDRATION,
  TYPE_NUTRITION,
  TYPE_DISTANCE_DELTA


}

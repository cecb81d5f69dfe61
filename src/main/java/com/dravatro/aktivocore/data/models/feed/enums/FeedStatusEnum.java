/*
 * Declares two constants, Like then UnLike, so their ordinals are 0 and 1.
 */
package com.dravatro.aktivocore.data.models.feed.enums;

public enum FeedStatusEnum {
  Like,
  UnLike,
}

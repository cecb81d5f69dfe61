/*
 * Declares the data-access contract for the events table: a replace-on-conflict insert, a blocking
 * read and a Single read of events at or before a device_time cutoff, and a delete using the same
 * cutoff. device_time is compared as text.
 */
package com.dravatro.aktivocore.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dravatro.aktivocore.data.local.entity.EventsEntity;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface EventsDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  Single<Long> insert(EventsEntity events);

  @Query("SELECT * FROM events WHERE device_time <= :deviceTime ORDER BY device_time ASC")
  List<EventsEntity> getEvents(String deviceTime);

  @Query("SELECT * FROM events WHERE device_time <= :deviceTime ORDER BY device_time ASC")
  Single<List<EventsEntity>> getAllEvents(String deviceTime);

  @Query("DELETE FROM events WHERE device_time <= :deviceTime")
  void deleteAllEvents(String deviceTime);
}

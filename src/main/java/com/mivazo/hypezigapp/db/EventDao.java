/*
 * Declares the event-table queries that Room implements. The four current-event lists differ only
 * in sort order and share one filter: events not flagged duplicate, dated at or after the given
 * value.
 */
package com.mivazo.hypezigapp.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.mivazo.hypezigapp.models.Event;

import java.util.List;

@Dao
public interface EventDao {
    /**
     * With eventId left at 0, Room assigns a new id to each inserted row.
     */
    @Insert
    void insertAll(Event... events);

    @Delete
    void delete(Event event);

    @Update
    void update(Event event);

    @Query("DELETE from event")
    void deleteAll();

    /**
     * Rows whose downloaderId is null never match, so this delete leaves them in place.
     */
    @Query("DELETE from event WHERE downloaderId = :downloaderId")
    void deleteByDownloaderId(int downloaderId);

    @Query("SELECT * from event WHERE eventId = :eventId")
    Event getByEventId(int eventId);

    /**
     * Room returns null when no row matches, and the first row when several do.
     */
    @Query("SELECT * from event WHERE providerName = :providerName AND providerId = :providerId")
    Event getByProviderNameAndId(String providerName, String providerId);

    /**
     * date is compared as the number DateConverter stores, so the argument must use the same unit.
     */
    @Query("SELECT * from event WHERE duplicate = 0 AND date >= :date ORDER by date, locationName, category")
    List<Event> getCurrentEvents(long date);

    @Query("SELECT * from event WHERE duplicate = 0 AND date >= :date ORDER by category, date, locationName")
    List<Event> getCurrentEventsOrderedByCategory(long date);

    @Query("SELECT * from event WHERE duplicate = 0 AND date >= :date ORDER by locationName, date, category")
    List<Event> getCurrentEventsOrderedByLocation(long date);

    @Query("SELECT * from event WHERE duplicate = 0 AND date >= :date ORDER by title, date, locationName")
    List<Event> getCurrentEventsOrderedByTitle(long date);

    /**
     * Unlike the lists above, this keeps favorites even when they are flagged duplicate.
     */
    @Query("SELECT * FROM event WHERE favorite = 1 AND date >= :date ORDER by date")
    List<Event> getFavorites(long date);
}

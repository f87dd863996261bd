/*
 * Maps Event objects to and from rows of the Event table in a Room database, implementing EventDao
 * with hand-bound SQL statements. Writes go through three entity adapters (insert, delete by key,
 * full-row update) and two shared delete statements, each wrapped in a database transaction. Reads
 * bind their arguments into a pooled RoomSQLiteQuery, walk the returned Cursor and rebuild each
 * Event. Date, tag-list and Category values pass through DateConverter, StringListConverter and
 * CategoryConverter on the way in and are reversed on the way out, so a value survives a round
 * trip only if each converter pair inverts the other.
 */
package com.mivazo.hypezigapp.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mivazo.hypezigapp.models.Category;
import com.mivazo.hypezigapp.models.Event;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements EventDao by holding one RoomDatabase and reusing the statement objects built in the
 * constructor for every call, so no SQL text is assembled per call except the read queries.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDao_Impl implements EventDao {
  // Database every adapter and query runs against; also supplies the begin/end transaction calls
  // that wrap each write.
  private final RoomDatabase __db;

  // Builds and binds the INSERT statement used by insertAll; one compiled statement is rebound for
  // each Event in the batch.
  private final EntityInsertionAdapter __insertionAdapterOfEvent;

  // Deletes one row, matching only on eventId; every other field of the passed Event is ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEvent;

  // Rewrites every column of the row whose eventId equals the passed Event's eventId.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEvent;

  // Statement behind deleteAll; it is acquired and released around each call so the compiled form
  // can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Statement behind deleteByDownloaderId; its single parameter is rebound on every call because
  // the same statement object is shared.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDownloaderId;

  // Per-instance converter for the tags column, used by both bind methods and every read method;
  // DateConverter and CategoryConverter are called statically instead.
  private final StringListConverter stringListConverter = new StringListConverter();

  // Only creates the adapter and statement objects; no SQL runs until a DAO method is called.
  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an eventId of 0 into NULL, so an Event whose key is still 0 is not
        // stored under key 0; for example eventId 0 binds NULL while eventId 7 binds 7. OR ABORT
        // makes a constraint conflict fail the statement with an exception instead of replacing
        // the row.
        return "INSERT OR ABORT INTO `Event`(`eventId`,`title`,`subtitle`,`details`,`date`,`locationName`,`locationURL`,`tags`,`imageURL`,`category`,`eventURL`,`duplicate`,`favorite`,`providerName`,`providerId`,`providerCategory`,`downloaderId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        // Parameter positions 1 to 17 follow the column list of the INSERT above one for one;
        // adding or moving a column means changing both the query text and every index here.
        stmt.bindLong(1, value.eventId);
        // Each nullable String field is bound as SQL NULL when absent, because bindString cannot
        // take a null value.
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.subtitle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.subtitle);
        }
        if (value.details == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.details);
        }
        // The Date is turned into a Long by DateConverter; a null result binds NULL so the row
        // keeps no date rather than a zero.
        final Long _tmp;
        _tmp = DateConverter.fromDate(value.date);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.locationName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.locationName);
        }
        if (value.locationURL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.locationURL);
        }
        // The tags list is packed into a single string column by the shared converter; reads
        // unpack it with toArray.
        final String _tmp_1;
        _tmp_1 = stringListConverter.fromArray(value.tags);
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        if (value.imageURL == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.imageURL);
        }
        // Category is stored as the string CategoryConverter produces, and the read methods sort
        // on that string, not on the enum order.
        final String _tmp_2;
        _tmp_2 = CategoryConverter.fromCategory(value.category);
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        if (value.eventURL == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.eventURL);
        }
        // Booleans are stored as 1 or 0; the read methods turn any non-zero value back into true.
        final int _tmp_3;
        _tmp_3 = value.duplicate ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.favorite ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        if (value.providerName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.providerName);
        }
        if (value.providerId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.providerId);
        }
        if (value.providerCategory == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.providerCategory);
        }
        // downloaderId is boxed, so an Event with no downloader stores NULL; such rows are never
        // matched by deleteByDownloaderId.
        if (value.downloaderId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.downloaderId);
        }
      }
    };
    this.__deletionAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound; a row whose eventId is absent from the table is simply
        // not deleted and no error is raised.
        return "DELETE FROM `Event` WHERE `eventId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        stmt.bindLong(1, value.eventId);
      }
    };
    this.__updateAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        // SETs eventId too, but both the SET value and the WHERE value come from the same field,
        // so the key is rewritten to itself and never moves.
        return "UPDATE OR ABORT `Event` SET `eventId` = ?,`title` = ?,`subtitle` = ?,`details` = ?,`date` = ?,`locationName` = ?,`locationURL` = ?,`tags` = ?,`imageURL` = ?,`category` = ?,`eventURL` = ?,`duplicate` = ?,`favorite` = ?,`providerName` = ?,`providerId` = ?,`providerCategory` = ?,`downloaderId` = ? WHERE `eventId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        // Positions 1 to 17 bind exactly as in the insert adapter, and the two bind bodies must be
        // kept in step if a column changes.
        stmt.bindLong(1, value.eventId);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.subtitle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.subtitle);
        }
        if (value.details == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.details);
        }
        // Same Date-to-Long conversion as the insert path, so an updated row and an inserted row
        // store dates identically.
        final Long _tmp;
        _tmp = DateConverter.fromDate(value.date);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.locationName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.locationName);
        }
        if (value.locationURL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.locationURL);
        }
        // Tags are re-encoded on every update, even if unchanged, because the whole row is
        // rewritten.
        final String _tmp_1;
        _tmp_1 = stringListConverter.fromArray(value.tags);
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        if (value.imageURL == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.imageURL);
        }
        final String _tmp_2;
        _tmp_2 = CategoryConverter.fromCategory(value.category);
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        if (value.eventURL == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.eventURL);
        }
        // duplicate and favorite are rebound from the object, so an update with a stale Event
        // overwrites flags changed elsewhere.
        final int _tmp_3;
        _tmp_3 = value.duplicate ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.favorite ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        if (value.providerName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.providerName);
        }
        if (value.providerId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.providerId);
        }
        if (value.providerCategory == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.providerCategory);
        }
        if (value.downloaderId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.downloaderId);
        }
        // Position 18 is the WHERE key; if no row has this eventId the update touches nothing and
        // raises no error.
        stmt.bindLong(18, value.eventId);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Lower-case event names the same table as `Event` in the adapters, since SQLite table
        // names are case-insensitive.
        final String _query = "DELETE from event";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDownloaderId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Equality never matches a NULL downloaderId, so rows inserted without a downloader
        // survive this delete.
        final String _query = "DELETE from event WHERE downloaderId = ?";
        return _query;
      }
    };
  }

  // Inserts the whole array in one transaction, so a conflict on any element rolls back the
  // elements already inserted in this call.
  @Override
  public void insertAll(final Event... events) {
    // setTransactionSuccessful is only reached if insert returns normally; endTransaction in the
    // finally block then commits, otherwise it rolls back.
    __db.beginTransaction();
    try {
      // An empty array performs no inserts and commits an empty transaction; the generated keys
      // are not read back, so callers' Event objects keep eventId 0.
      __insertionAdapterOfEvent.insert(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose eventId matches the given Event, inside its own transaction.
  @Override
  public void delete(final Event event) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which this method drops, so callers cannot tell
      // whether a row existed.
      __deletionAdapterOfEvent.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Replaces all stored columns of the matching row with the Event's current field values.
  @Override
  public void update(final Event event) {
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count is discarded; an Event never inserted leaves the
      // table unchanged without an exception.
      __updateAdapterOfEvent.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row of the table in one transaction.
  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it stays in use for the whole write.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of removed rows; it is not used here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction in the finally block so the shared statement is handed
      // back even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Removes every row whose downloaderId equals the argument, in one transaction.
  @Override
  public void deleteByDownloaderId(final int downloaderId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDownloaderId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding replaces whatever value the shared statement held from an earlier call, so a prior
      // downloaderId cannot leak into this delete.
      _stmt.bindLong(_argIndex, downloaderId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByDownloaderId.release(_stmt);
    }
  }

  // Returns the Event whose eventId equals the argument, or null when none is stored.
  @Override
  public Event getByEventId(final int eventId) {
    final String _sql = "SELECT * from event WHERE eventId = ?";
    // The query object comes from Room's pool sized for one argument and must be released, which
    // the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    // The read runs without an explicit transaction, so it sees whatever has been committed at
    // that moment.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once; getColumnIndexOrThrow throws if the table
      // lacks any listed column, so a schema change without matching code fails here rather than
      // returning wrong data.
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("subtitle");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfLocationName = _cursor.getColumnIndexOrThrow("locationName");
      final int _cursorIndexOfLocationURL = _cursor.getColumnIndexOrThrow("locationURL");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfEventURL = _cursor.getColumnIndexOrThrow("eventURL");
      final int _cursorIndexOfDuplicate = _cursor.getColumnIndexOrThrow("duplicate");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfProviderName = _cursor.getColumnIndexOrThrow("providerName");
      final int _cursorIndexOfProviderId = _cursor.getColumnIndexOrThrow("providerId");
      final int _cursorIndexOfProviderCategory = _cursor.getColumnIndexOrThrow("providerCategory");
      final int _cursorIndexOfDownloaderId = _cursor.getColumnIndexOrThrow("downloaderId");
      final Event _result;
      // Only the first row is read; when the cursor is empty the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        final String _tmpDetails;
        _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        final Date _tmpDate;
        final Long _tmp;
        // The NULL check comes first because getLong cannot signal NULL, and reading it directly
        // would give a number instead of a missing date.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.toDate(_tmp);
        final String _tmpLocationName;
        _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
        final List<String> _tmpTags;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        // The stored string is handed to the converter as-is, including null, so what a NULL tags
        // column becomes depends on StringListConverter.
        _tmpTags = stringListConverter.toArray(_tmp_1);
        final String _tmpImageURL;
        _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
        final Category _tmpCategory;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCategory);
        // A NULL or unrecognised category string is resolved by CategoryConverter, not here.
        _tmpCategory = CategoryConverter.toCategory(_tmp_2);
        final String _tmpProviderName;
        _tmpProviderName = _cursor.getString(_cursorIndexOfProviderName);
        final String _tmpProviderId;
        _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
        final String _tmpProviderCategory;
        _tmpProviderCategory = _cursor.getString(_cursorIndexOfProviderCategory);
        final Integer _tmpDownloaderId;
        // downloaderId is read through an isNull check into an Integer so that a NULL column stays
        // null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfDownloaderId)) {
          _tmpDownloaderId = null;
        } else {
          _tmpDownloaderId = _cursor.getInt(_cursorIndexOfDownloaderId);
        }
        // The constructor takes twelve values; eventId, locationURL, eventURL, duplicate and
        // favorite are not among them and are assigned to the fields right after, overriding
        // whatever the constructor set.
        _result = new Event(_tmpTitle,_tmpSubtitle,_tmpDetails,_tmpDate,_tmpLocationName,_tmpTags,_tmpImageURL,_tmpCategory,_tmpProviderName,_tmpProviderId,_tmpProviderCategory,_tmpDownloaderId);
        _result.eventId = _cursor.getInt(_cursorIndexOfEventId);
        _result.locationURL = _cursor.getString(_cursorIndexOfLocationURL);
        _result.eventURL = _cursor.getString(_cursorIndexOfEventURL);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDuplicate);
        // Any non-zero stored value counts as true; for example 1 gives true and 0 gives false.
        _result.duplicate = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFavorite);
        _result.favorite = _tmp_4 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally keeps both from leaking when
      // a converter or column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up the Event stored under a provider name and provider id pair, returning null if none
  // matches.
  @Override
  public Event getByProviderNameAndId(final String providerName, final String providerId) {
    final String _sql = "SELECT * from event WHERE providerName = ? AND providerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and a comparison with NULL is never true, so passing null
    // for either argument always yields a null result.
    if (providerName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, providerName);
    }
    // The second placeholder is filled by explicit index 2, so the order of the two conditions in
    // the SQL must match the order of binding.
    _argIndex = 2;
    if (providerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, providerId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("subtitle");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfLocationName = _cursor.getColumnIndexOrThrow("locationName");
      final int _cursorIndexOfLocationURL = _cursor.getColumnIndexOrThrow("locationURL");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfEventURL = _cursor.getColumnIndexOrThrow("eventURL");
      final int _cursorIndexOfDuplicate = _cursor.getColumnIndexOrThrow("duplicate");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfProviderName = _cursor.getColumnIndexOrThrow("providerName");
      final int _cursorIndexOfProviderId = _cursor.getColumnIndexOrThrow("providerId");
      final int _cursorIndexOfProviderCategory = _cursor.getColumnIndexOrThrow("providerCategory");
      final int _cursorIndexOfDownloaderId = _cursor.getColumnIndexOrThrow("downloaderId");
      final Event _result;
      // With no ORDER BY, if several rows share the same provider pair the one returned is
      // whichever SQLite yields first.
      if(_cursor.moveToFirst()) {
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        final String _tmpDetails;
        _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        final Date _tmpDate;
        final Long _tmp;
        // Same NULL guard as in getByEventId, keeping a missing date null after conversion.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.toDate(_tmp);
        final String _tmpLocationName;
        _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
        final List<String> _tmpTags;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        _tmpTags = stringListConverter.toArray(_tmp_1);
        final String _tmpImageURL;
        _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
        final Category _tmpCategory;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCategory);
        _tmpCategory = CategoryConverter.toCategory(_tmp_2);
        final String _tmpProviderName;
        _tmpProviderName = _cursor.getString(_cursorIndexOfProviderName);
        final String _tmpProviderId;
        _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
        final String _tmpProviderCategory;
        _tmpProviderCategory = _cursor.getString(_cursorIndexOfProviderCategory);
        final Integer _tmpDownloaderId;
        if (_cursor.isNull(_cursorIndexOfDownloaderId)) {
          _tmpDownloaderId = null;
        } else {
          _tmpDownloaderId = _cursor.getInt(_cursorIndexOfDownloaderId);
        }
        // Rebuilt exactly as in getByEventId; the two copies must be changed together when Event's
        // fields change.
        _result = new Event(_tmpTitle,_tmpSubtitle,_tmpDetails,_tmpDate,_tmpLocationName,_tmpTags,_tmpImageURL,_tmpCategory,_tmpProviderName,_tmpProviderId,_tmpProviderCategory,_tmpDownloaderId);
        _result.eventId = _cursor.getInt(_cursorIndexOfEventId);
        _result.locationURL = _cursor.getString(_cursorIndexOfLocationURL);
        _result.eventURL = _cursor.getString(_cursorIndexOfEventURL);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDuplicate);
        // Flags are restored from 0/1 integers in the same way as in the other read methods.
        _result.duplicate = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFavorite);
        _result.favorite = _tmp_4 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all non-duplicate events whose stored date is at or after the given value, ordered by
  // date, then location, then category.
  @Override
  public List<Event> getCurrentEvents(final long date) {
    // The date argument is compared with the stored Long, so it must use the same encoding
    // DateConverter.fromDate writes; rows with a NULL date never pass date >= ?, since such a
    // comparison is never true.
    final String _sql = "SELECT * from event WHERE duplicate = 0 AND date >= ? ORDER by date, locationName, category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound directly as a long, bypassing DateConverter, which is why callers must
    // pass the already-encoded value.
    _statement.bindLong(_argIndex, date);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("subtitle");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfLocationName = _cursor.getColumnIndexOrThrow("locationName");
      final int _cursorIndexOfLocationURL = _cursor.getColumnIndexOrThrow("locationURL");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfEventURL = _cursor.getColumnIndexOrThrow("eventURL");
      final int _cursorIndexOfDuplicate = _cursor.getColumnIndexOrThrow("duplicate");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfProviderName = _cursor.getColumnIndexOrThrow("providerName");
      final int _cursorIndexOfProviderId = _cursor.getColumnIndexOrThrow("providerId");
      final int _cursorIndexOfProviderCategory = _cursor.getColumnIndexOrThrow("providerCategory");
      final int _cursorIndexOfDownloaderId = _cursor.getColumnIndexOrThrow("downloaderId");
      // The list is pre-sized from the row count; an empty result gives an empty list, never null.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      // A new cursor starts before the first row, so moveToNext visits every row once in the
      // query's order.
      while(_cursor.moveToNext()) {
        final Event _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        final String _tmpDetails;
        _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        final Date _tmpDate;
        final Long _tmp;
        // NULL dates cannot appear here given the WHERE clause, but the guard keeps the row
        // mapping identical to the single-row readers.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.toDate(_tmp);
        final String _tmpLocationName;
        _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
        final List<String> _tmpTags;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        _tmpTags = stringListConverter.toArray(_tmp_1);
        final String _tmpImageURL;
        _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
        final Category _tmpCategory;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCategory);
        _tmpCategory = CategoryConverter.toCategory(_tmp_2);
        final String _tmpProviderName;
        _tmpProviderName = _cursor.getString(_cursorIndexOfProviderName);
        final String _tmpProviderId;
        _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
        final String _tmpProviderCategory;
        _tmpProviderCategory = _cursor.getString(_cursorIndexOfProviderCategory);
        final Integer _tmpDownloaderId;
        if (_cursor.isNull(_cursorIndexOfDownloaderId)) {
          _tmpDownloaderId = null;
        } else {
          _tmpDownloaderId = _cursor.getInt(_cursorIndexOfDownloaderId);
        }
        // Each row becomes a new Event, with the five non-constructor fields filled in afterwards
        // as in the other readers.
        _item = new Event(_tmpTitle,_tmpSubtitle,_tmpDetails,_tmpDate,_tmpLocationName,_tmpTags,_tmpImageURL,_tmpCategory,_tmpProviderName,_tmpProviderId,_tmpProviderCategory,_tmpDownloaderId);
        _item.eventId = _cursor.getInt(_cursorIndexOfEventId);
        _item.locationURL = _cursor.getString(_cursorIndexOfLocationURL);
        _item.eventURL = _cursor.getString(_cursorIndexOfEventURL);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDuplicate);
        // duplicate is always false in this result, since the query keeps only rows stored with
        // duplicate = 0.
        _item.duplicate = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFavorite);
        _item.favorite = _tmp_4 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same filter as getCurrentEvents but ordered by category first, then date, then location name.
  @Override
  public List<Event> getCurrentEventsOrderedByCategory(final long date) {
    // Category order is the text order of the strings CategoryConverter stores, not the
    // declaration order of the Category values; ties are broken by date and then location.
    final String _sql = "SELECT * from event WHERE duplicate = 0 AND date >= ? ORDER by category, date, locationName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in getCurrentEvents, the bound value must already be in the stored date encoding.
    _statement.bindLong(_argIndex, date);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("subtitle");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfLocationName = _cursor.getColumnIndexOrThrow("locationName");
      final int _cursorIndexOfLocationURL = _cursor.getColumnIndexOrThrow("locationURL");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfEventURL = _cursor.getColumnIndexOrThrow("eventURL");
      final int _cursorIndexOfDuplicate = _cursor.getColumnIndexOrThrow("duplicate");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfProviderName = _cursor.getColumnIndexOrThrow("providerName");
      final int _cursorIndexOfProviderId = _cursor.getColumnIndexOrThrow("providerId");
      final int _cursorIndexOfProviderCategory = _cursor.getColumnIndexOrThrow("providerCategory");
      final int _cursorIndexOfDownloaderId = _cursor.getColumnIndexOrThrow("downloaderId");
      // Empty results come back as an empty list sized zero.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        final String _tmpDetails;
        _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        final Date _tmpDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.toDate(_tmp);
        final String _tmpLocationName;
        _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
        final List<String> _tmpTags;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        // Tags are decoded per row, so each Event gets its own list from the converter.
        _tmpTags = stringListConverter.toArray(_tmp_1);
        final String _tmpImageURL;
        _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
        final Category _tmpCategory;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCategory);
        _tmpCategory = CategoryConverter.toCategory(_tmp_2);
        final String _tmpProviderName;
        _tmpProviderName = _cursor.getString(_cursorIndexOfProviderName);
        final String _tmpProviderId;
        _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
        final String _tmpProviderCategory;
        _tmpProviderCategory = _cursor.getString(_cursorIndexOfProviderCategory);
        final Integer _tmpDownloaderId;
        if (_cursor.isNull(_cursorIndexOfDownloaderId)) {
          _tmpDownloaderId = null;
        } else {
          _tmpDownloaderId = _cursor.getInt(_cursorIndexOfDownloaderId);
        }
        // Row mapping matches getCurrentEvents line for line; a new column must be added to every
        // reader.
        _item = new Event(_tmpTitle,_tmpSubtitle,_tmpDetails,_tmpDate,_tmpLocationName,_tmpTags,_tmpImageURL,_tmpCategory,_tmpProviderName,_tmpProviderId,_tmpProviderCategory,_tmpDownloaderId);
        _item.eventId = _cursor.getInt(_cursorIndexOfEventId);
        _item.locationURL = _cursor.getString(_cursorIndexOfLocationURL);
        _item.eventURL = _cursor.getString(_cursorIndexOfEventURL);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDuplicate);
        // Always false here because of the duplicate = 0 filter.
        _item.duplicate = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFavorite);
        _item.favorite = _tmp_4 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same filter again, ordered by location name first, then date, then category.
  @Override
  public List<Event> getCurrentEventsOrderedByLocation(final long date) {
    // In SQLite ascending order a NULL locationName sorts before every non-NULL name, so events
    // without a location come first.
    final String _sql = "SELECT * from event WHERE duplicate = 0 AND date >= ? ORDER by locationName, date, category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound the same way as the other date-filtered queries.
    _statement.bindLong(_argIndex, date);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("subtitle");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfLocationName = _cursor.getColumnIndexOrThrow("locationName");
      final int _cursorIndexOfLocationURL = _cursor.getColumnIndexOrThrow("locationURL");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfEventURL = _cursor.getColumnIndexOrThrow("eventURL");
      final int _cursorIndexOfDuplicate = _cursor.getColumnIndexOrThrow("duplicate");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfProviderName = _cursor.getColumnIndexOrThrow("providerName");
      final int _cursorIndexOfProviderId = _cursor.getColumnIndexOrThrow("providerId");
      final int _cursorIndexOfProviderCategory = _cursor.getColumnIndexOrThrow("providerCategory");
      final int _cursorIndexOfDownloaderId = _cursor.getColumnIndexOrThrow("downloaderId");
      // The result list is built in cursor order, which is the ORDER BY order above.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        final String _tmpDetails;
        _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        final Date _tmpDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.toDate(_tmp);
        final String _tmpLocationName;
        _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
        final List<String> _tmpTags;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        // Tags are decoded per row exactly as in the other list readers.
        _tmpTags = stringListConverter.toArray(_tmp_1);
        final String _tmpImageURL;
        _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
        final Category _tmpCategory;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCategory);
        _tmpCategory = CategoryConverter.toCategory(_tmp_2);
        final String _tmpProviderName;
        _tmpProviderName = _cursor.getString(_cursorIndexOfProviderName);
        final String _tmpProviderId;
        _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
        final String _tmpProviderCategory;
        _tmpProviderCategory = _cursor.getString(_cursorIndexOfProviderCategory);
        final Integer _tmpDownloaderId;
        if (_cursor.isNull(_cursorIndexOfDownloaderId)) {
          _tmpDownloaderId = null;
        } else {
          _tmpDownloaderId = _cursor.getInt(_cursorIndexOfDownloaderId);
        }
        // Same Event construction as the other list readers.
        _item = new Event(_tmpTitle,_tmpSubtitle,_tmpDetails,_tmpDate,_tmpLocationName,_tmpTags,_tmpImageURL,_tmpCategory,_tmpProviderName,_tmpProviderId,_tmpProviderCategory,_tmpDownloaderId);
        _item.eventId = _cursor.getInt(_cursorIndexOfEventId);
        _item.locationURL = _cursor.getString(_cursorIndexOfLocationURL);
        _item.eventURL = _cursor.getString(_cursorIndexOfEventURL);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDuplicate);
        // Always false in this result, as with the other duplicate-filtered queries.
        _item.duplicate = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFavorite);
        _item.favorite = _tmp_4 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same filter, ordered by title, then date, then location name.
  @Override
  public List<Event> getCurrentEventsOrderedByTitle(final long date) {
    // Titles compare with SQLite's default text ordering, which is case-sensitive, so "a..." sorts
    // after "Z..."; NULL titles come first.
    final String _sql = "SELECT * from event WHERE duplicate = 0 AND date >= ? ORDER by title, date, locationName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as a raw long in the stored date encoding, like the other current-event queries.
    _statement.bindLong(_argIndex, date);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("subtitle");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfLocationName = _cursor.getColumnIndexOrThrow("locationName");
      final int _cursorIndexOfLocationURL = _cursor.getColumnIndexOrThrow("locationURL");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfEventURL = _cursor.getColumnIndexOrThrow("eventURL");
      final int _cursorIndexOfDuplicate = _cursor.getColumnIndexOrThrow("duplicate");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfProviderName = _cursor.getColumnIndexOrThrow("providerName");
      final int _cursorIndexOfProviderId = _cursor.getColumnIndexOrThrow("providerId");
      final int _cursorIndexOfProviderCategory = _cursor.getColumnIndexOrThrow("providerCategory");
      final int _cursorIndexOfDownloaderId = _cursor.getColumnIndexOrThrow("downloaderId");
      // An empty cursor again yields an empty, non-null list.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        final String _tmpDetails;
        _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        final Date _tmpDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.toDate(_tmp);
        final String _tmpLocationName;
        _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
        final List<String> _tmpTags;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        // Tags are decoded per row with the shared converter.
        _tmpTags = stringListConverter.toArray(_tmp_1);
        final String _tmpImageURL;
        _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
        final Category _tmpCategory;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCategory);
        _tmpCategory = CategoryConverter.toCategory(_tmp_2);
        final String _tmpProviderName;
        _tmpProviderName = _cursor.getString(_cursorIndexOfProviderName);
        final String _tmpProviderId;
        _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
        final String _tmpProviderCategory;
        _tmpProviderCategory = _cursor.getString(_cursorIndexOfProviderCategory);
        final Integer _tmpDownloaderId;
        if (_cursor.isNull(_cursorIndexOfDownloaderId)) {
          _tmpDownloaderId = null;
        } else {
          _tmpDownloaderId = _cursor.getInt(_cursorIndexOfDownloaderId);
        }
        // Same row-to-Event mapping as the other readers.
        _item = new Event(_tmpTitle,_tmpSubtitle,_tmpDetails,_tmpDate,_tmpLocationName,_tmpTags,_tmpImageURL,_tmpCategory,_tmpProviderName,_tmpProviderId,_tmpProviderCategory,_tmpDownloaderId);
        _item.eventId = _cursor.getInt(_cursorIndexOfEventId);
        _item.locationURL = _cursor.getString(_cursorIndexOfLocationURL);
        _item.eventURL = _cursor.getString(_cursorIndexOfEventURL);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDuplicate);
        _item.duplicate = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFavorite);
        _item.favorite = _tmp_4 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns events flagged favorite whose date is at or after the given value, in date order.
  @Override
  public List<Event> getFavorites(final long date) {
    // Unlike the current-event queries this one does not filter on duplicate, so a favorite row
    // marked duplicate is still returned; favorite = 1 matches only rows stored as exactly 1,
    // which is what the adapters write for true.
    final String _sql = "SELECT * FROM event WHERE favorite = 1 AND date >= ? ORDER by date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The date threshold uses the same encoding as the stored Long, as in the other date-filtered
    // queries.
    _statement.bindLong(_argIndex, date);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("subtitle");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfLocationName = _cursor.getColumnIndexOrThrow("locationName");
      final int _cursorIndexOfLocationURL = _cursor.getColumnIndexOrThrow("locationURL");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfEventURL = _cursor.getColumnIndexOrThrow("eventURL");
      final int _cursorIndexOfDuplicate = _cursor.getColumnIndexOrThrow("duplicate");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfProviderName = _cursor.getColumnIndexOrThrow("providerName");
      final int _cursorIndexOfProviderId = _cursor.getColumnIndexOrThrow("providerId");
      final int _cursorIndexOfProviderCategory = _cursor.getColumnIndexOrThrow("providerCategory");
      final int _cursorIndexOfDownloaderId = _cursor.getColumnIndexOrThrow("downloaderId");
      // The list is pre-sized from the row count and is empty, not null, when nothing matches.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        final String _tmpDetails;
        _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        final Date _tmpDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.toDate(_tmp);
        final String _tmpLocationName;
        _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
        final List<String> _tmpTags;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        // Tags are decoded per row as elsewhere.
        _tmpTags = stringListConverter.toArray(_tmp_1);
        final String _tmpImageURL;
        _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
        final Category _tmpCategory;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCategory);
        _tmpCategory = CategoryConverter.toCategory(_tmp_2);
        final String _tmpProviderName;
        _tmpProviderName = _cursor.getString(_cursorIndexOfProviderName);
        final String _tmpProviderId;
        _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
        final String _tmpProviderCategory;
        _tmpProviderCategory = _cursor.getString(_cursorIndexOfProviderCategory);
        final Integer _tmpDownloaderId;
        if (_cursor.isNull(_cursorIndexOfDownloaderId)) {
          _tmpDownloaderId = null;
        } else {
          _tmpDownloaderId = _cursor.getInt(_cursorIndexOfDownloaderId);
        }
        // Built the same way as every other reader, so the five extra fields are assigned after
        // construction.
        _item = new Event(_tmpTitle,_tmpSubtitle,_tmpDetails,_tmpDate,_tmpLocationName,_tmpTags,_tmpImageURL,_tmpCategory,_tmpProviderName,_tmpProviderId,_tmpProviderCategory,_tmpDownloaderId);
        _item.eventId = _cursor.getInt(_cursorIndexOfEventId);
        _item.locationURL = _cursor.getString(_cursorIndexOfLocationURL);
        _item.eventURL = _cursor.getString(_cursorIndexOfEventURL);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDuplicate);
        // Unlike the current-event readers, duplicate can be true here because the query does not
        // exclude such rows.
        _item.duplicate = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFavorite);
        // Always true in this result, given the favorite = 1 filter.
        _item.favorite = _tmp_4 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed in finally, as in every read method, so a failure
      // mid-loop does not hold them open.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Implements DownloaderDao on Room's SQLite database, storing each Downloader as one row of the
 * Downloader table with eight columns. The constructor prepares reusable write statements: an
 * insertion adapter, an update adapter and two shared delete statements. Each write runs in its
 * own transaction, which is committed only if the statement finishes without throwing. Reads build
 * a pooled query, walk the cursor and rebuild Downloader objects column by column. Dates, results,
 * properties and scraper types pass through the converter classes in both directions, so binding
 * and reading must stay in step with those converters.
 */
package com.mivazo.hypezigapp.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.ScraperType;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DownloaderDao_Impl implements DownloaderDao {
  private final RoomDatabase __db;

  /**
   * Used by insertAll; binds the eight columns of a Downloader in the order of the INSERT column
   * list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDownloader;

  /**
   * Used by update; binds the same eight columns, then the id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDownloader;

  /**
   * Cached DELETE statements, acquired and released on each call so one compiled statement is
   * reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public DownloaderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloader = new EntityInsertionAdapter<Downloader>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the key when downloaderId is
        // an integer primary key; OR ABORT makes a conflicting id, such as the same nonzero id
        // inserted twice, throw instead of replacing the row.
        return "INSERT OR ABORT INTO `Downloader`(`downloaderId`,`title`,`progress`,`running`,`lastUpdate`,`result`,`properties`,`scraperType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Downloader value) {
        // Parameter indices 1 to 8 follow the query's column list; reordering either side writes
        // values into the wrong columns.
        stmt.bindLong(1, value.downloaderId);
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        stmt.bindLong(3, value.getProgress());
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers below treat any nonzero value as true.
        _tmp = value.isRunning() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final Long _tmp_1;
        // A converter may return null, which is bound with bindNull instead of bindLong or
        // bindString.
        _tmp_1 = DateConverter.fromDate(value.getLastUpdate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DownloadResultConverter.fromDownloadResult(value.getResult());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3;
        // fromProperties writes a null JSONObject as an empty object, so this column gets "{}"
        // rather than NULL in that case.
        _tmp_3 = PropertiesConverter.fromProperties(value.getProperties());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = ScraperTypeConverter.fromScraperType(value.getScraperType());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
      }
    };
    this.__updateAdapterOfDownloader = new EntityDeletionOrUpdateAdapter<Downloader>(__db) {
      @Override
      public String createQuery() {
        // The id is also set, to the same value it matches on; a Downloader whose id matches no
        // row changes nothing.
        return "UPDATE OR ABORT `Downloader` SET `downloaderId` = ?,`title` = ?,`progress` = ?,`running` = ?,`lastUpdate` = ?,`result` = ?,`properties` = ?,`scraperType` = ? WHERE `downloaderId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Downloader value) {
        stmt.bindLong(1, value.downloaderId);
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        stmt.bindLong(3, value.getProgress());
        final int _tmp;
        _tmp = value.isRunning() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final Long _tmp_1;
        _tmp_1 = DateConverter.fromDate(value.getLastUpdate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DownloadResultConverter.fromDownloadResult(value.getResult());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = PropertiesConverter.fromProperties(value.getProperties());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = ScraperTypeConverter.fromScraperType(value.getScraperType());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        // Parameter 9 feeds the WHERE clause, so the row is chosen by the object's own id.
        stmt.bindLong(9, value.downloaderId);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM downloader";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM downloader WHERE downloaderId = ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertAll(final Downloader... downloaders) {
    // All rows go in one transaction: if any row aborts, endTransaction runs without
    // setTransactionSuccessful and every row of the call is rolled back. The returned ids follow
    // the order of the arguments.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDownloader.insertAndReturnIdsList(downloaders);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Downloader downloader) {
    __db.beginTransaction();
    try {
      // handle returns the count of changed rows, which is discarded here.
      __updateAdapterOfDownloader.handle(downloader);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the transaction and released in finally after endTransaction,
    // so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(final int downloaderId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // The id is bound on each call; an id with no matching row simply deletes nothing.
      _stmt.bindLong(1, downloaderId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Downloader getByDownloaderId(final int downloaderId) {
    final String _sql = "SELECT * from downloader WHERE downloaderId = ?";
    // One argument slot from Room's query pool; release in finally hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, downloaderId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once; a missing column throws before any row is
      // read.
      final int _cursorIndexOfDownloaderId = _cursor.getColumnIndexOrThrow("downloaderId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfRunning = _cursor.getColumnIndexOrThrow("running");
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("lastUpdate");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfProperties = _cursor.getColumnIndexOrThrow("properties");
      final int _cursorIndexOfScraperType = _cursor.getColumnIndexOrThrow("scraperType");
      final Downloader _result;
      // Only the first row is read; when no row has this id the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        // The title goes through the constructor, the id into the public field, and the other
        // columns through setters.
        final Downloader _item = new Downloader(_tmpTitle);
        final int _tmpDownloaderId;
        _tmpDownloaderId = _cursor.getInt(_cursorIndexOfDownloaderId);
        _item.downloaderId = _tmpDownloaderId;
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpRunning;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRunning);
        _tmpRunning = _tmp != 0;
        _item.setRunning(_tmpRunning);
        final Date _tmpLastUpdate;
        final Long _tmp_1;
        // isNull is checked first so a stored NULL stays a null Date instead of being read as a
        // number.
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdate);
        }
        _tmpLastUpdate = DateConverter.toDate(_tmp_1);
        _item.setLastUpdate(_tmpLastUpdate);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfResult);
        _item.setResult(DownloadResultConverter.toDownloadResult(_tmp_2));
        final JSONObject _tmpProperties;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfProperties);
        // A NULL column becomes an empty JSONObject, while text that is not valid JSON becomes
        // null.
        _tmpProperties = PropertiesConverter.toProperties(_tmp_3);
        _item.setProperties(_tmpProperties);
        final ScraperType _tmpScraperType;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfScraperType);
        // An unknown stored name makes ScraperType.valueOf throw IllegalArgumentException, which
        // aborts the whole read.
        _tmpScraperType = ScraperTypeConverter.toScraperType(_tmp_4);
        _item.setScraperType(_tmpScraperType);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Downloader> getAll() {
    // Sorted by title ascending; SQLite places rows with a NULL title first.
    final String _sql = "SELECT * FROM downloader ORDER BY title";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDownloaderId = _cursor.getColumnIndexOrThrow("downloaderId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfRunning = _cursor.getColumnIndexOrThrow("running");
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("lastUpdate");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfProperties = _cursor.getColumnIndexOrThrow("properties");
      final int _cursorIndexOfScraperType = _cursor.getColumnIndexOrThrow("scraperType");
      // Sized from the row count; an empty table yields an empty list, not null.
      final List<Downloader> _result = new ArrayList<Downloader>(_cursor.getCount());
      // Each row is mapped as in getByDownloaderId; a change to one mapping must be repeated in
      // the other.
      while (_cursor.moveToNext()) {
        final Downloader _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item = new Downloader(_tmpTitle);
        final int _tmpDownloaderId;
        _tmpDownloaderId = _cursor.getInt(_cursorIndexOfDownloaderId);
        _item.downloaderId = _tmpDownloaderId;
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpRunning;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRunning);
        _tmpRunning = _tmp != 0;
        _item.setRunning(_tmpRunning);
        final Date _tmpLastUpdate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdate);
        }
        _tmpLastUpdate = DateConverter.toDate(_tmp_1);
        _item.setLastUpdate(_tmpLastUpdate);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfResult);
        _item.setResult(DownloadResultConverter.toDownloadResult(_tmp_2));
        final JSONObject _tmpProperties;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfProperties);
        _tmpProperties = PropertiesConverter.toProperties(_tmp_3);
        _item.setProperties(_tmpProperties);
        final ScraperType _tmpScraperType;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfScraperType);
        _tmpScraperType = ScraperTypeConverter.toScraperType(_tmp_4);
        _item.setScraperType(_tmpScraperType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

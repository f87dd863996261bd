/*
 * Opens and manages the SQLite database behind two tables, Event and Downloader. createOpenHelper
 * gives a RoomOpenHelper a version-6 delegate that creates, drops and checks those tables, then
 * passes it to the configured open-helper factory. When the database opens, onOpen stores it and
 * starts the invalidation tracker, which watches the same two tables. The DAO accessors build one
 * EventDao_Impl and one DownloaderDao_Impl per database object on first use and pass this object
 * to each. clearAllTables empties both tables in one transaction, then checkpoints the log and
 * vacuums.
 */
package com.mivazo.hypezigapp.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO, made volatile so that the unlocked null check in eventDao() sees an instance that
  // another thread has fully built.
  private volatile EventDao _eventDao;

  private volatile DownloaderDao _downloaderDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 6. The first hash string passed after it is the same
    // value that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // eventId is an autoincrement key, and duplicate and favorite must not be null.
        // downloaderId is a plain nullable integer with no foreign key, so Event rows can point at
        // Downloader ids that do not exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`eventId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `subtitle` TEXT, `details` TEXT, `date` INTEGER, `locationName` TEXT, `locationURL` TEXT, `tags` TEXT, `imageURL` TEXT, `category` TEXT, `eventURL` TEXT, `duplicate` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `providerName` TEXT, `providerId` TEXT, `providerCategory` TEXT, `downloaderId` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Downloader` (`downloaderId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `progress` INTEGER NOT NULL, `running` INTEGER NOT NULL, `lastUpdate` INTEGER, `result` TEXT, `properties` TEXT, `scraperType` TEXT)");
        // room_master_table holds one row with id 42. INSERT OR REPLACE keeps it to that single
        // row if the tables are created again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8a6b12104b54faa8a7a06e4769804da5\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped, and room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `Event`");
        _db.execSQL("DROP TABLE IF EXISTS `Downloader`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered. Otherwise each callback runs in
        // list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker and the callbacks run, so that they work against the
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives its name, type, whether it is not-null and its primary-key position,
        // which is 1 for the key and 0 for the rest. The capacity of 17 matches the 17 Event
        // columns created above.
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(17);
        _columnsEvent.put("eventId", new TableInfo.Column("eventId", "INTEGER", true, 1));
        _columnsEvent.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsEvent.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0));
        _columnsEvent.put("details", new TableInfo.Column("details", "TEXT", false, 0));
        _columnsEvent.put("date", new TableInfo.Column("date", "INTEGER", false, 0));
        _columnsEvent.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0));
        _columnsEvent.put("locationURL", new TableInfo.Column("locationURL", "TEXT", false, 0));
        _columnsEvent.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
        _columnsEvent.put("imageURL", new TableInfo.Column("imageURL", "TEXT", false, 0));
        _columnsEvent.put("category", new TableInfo.Column("category", "TEXT", false, 0));
        _columnsEvent.put("eventURL", new TableInfo.Column("eventURL", "TEXT", false, 0));
        _columnsEvent.put("duplicate", new TableInfo.Column("duplicate", "INTEGER", true, 0));
        _columnsEvent.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0));
        _columnsEvent.put("providerName", new TableInfo.Column("providerName", "TEXT", false, 0));
        _columnsEvent.put("providerId", new TableInfo.Column("providerId", "TEXT", false, 0));
        _columnsEvent.put("providerCategory", new TableInfo.Column("providerCategory", "TEXT", false, 0));
        _columnsEvent.put("downloaderId", new TableInfo.Column("downloaderId", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvent = new TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        // The expected and found TableInfo are compared on columns, foreign keys and indices, and
        // the last two are empty here. Any difference throws with both descriptions, so the
        // database does not open on a mismatched schema.
        final TableInfo _existingEvent = TableInfo.read(_db, "Event");
        if (! _infoEvent.equals(_existingEvent)) {
          throw new IllegalStateException("Migration didn't properly handle Event(com.mivazo.hypezigapp.models.Event).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent);
        }
        // Downloader is only checked after Event passes, because an Event mismatch has already
        // thrown.
        final HashMap<String, TableInfo.Column> _columnsDownloader = new HashMap<String, TableInfo.Column>(8);
        _columnsDownloader.put("downloaderId", new TableInfo.Column("downloaderId", "INTEGER", true, 1));
        _columnsDownloader.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsDownloader.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsDownloader.put("running", new TableInfo.Column("running", "INTEGER", true, 0));
        _columnsDownloader.put("lastUpdate", new TableInfo.Column("lastUpdate", "INTEGER", false, 0));
        _columnsDownloader.put("result", new TableInfo.Column("result", "TEXT", false, 0));
        _columnsDownloader.put("properties", new TableInfo.Column("properties", "TEXT", false, 0));
        _columnsDownloader.put("scraperType", new TableInfo.Column("scraperType", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloader = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloader = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloader = new TableInfo("Downloader", _columnsDownloader, _foreignKeysDownloader, _indicesDownloader);
        final TableInfo _existingDownloader = TableInfo.read(_db, "Downloader");
        if (! _infoDownloader.equals(_existingDownloader)) {
          throw new IllegalStateException("Migration didn't properly handle Downloader(com.mivazo.hypezigapp.models.Downloader).\n"
                  + " Expected:\n" + _infoDownloader + "\n"
                  + " Found:\n" + _existingDownloader);
        }
      }
    }, "8a6b12104b54faa8a7a06e4769804da5", "dd342eccb85b59de39806f65ee4d87df");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables so that observers are told of changes to them.
    return new InvalidationTracker(this, "Event","Downloader");
  }

  @Override
  public void clearAllTables() {
    // Calls from the main thread are rejected before any work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or neither does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Event`");
      _db.execSQL("DELETE FROM `Downloader`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and the vacuum run in finally, so they also run after a failed delete.
      // VACUUM is skipped while an outer transaction is still open, because SQLite cannot vacuum
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EventDao eventDao() {
    // Double-checked locking: the fast path needs no lock, and the second check under the lock
    // stops two threads from each building a DAO.
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  @Override
  public DownloaderDao downloaderDao() {
    // Same double-checked pattern as eventDao(), applied to the DownloaderDao cache.
    if (_downloaderDao != null) {
      return _downloaderDao;
    } else {
      synchronized(this) {
        if(_downloaderDao == null) {
          _downloaderDao = new DownloaderDao_Impl(this);
        }
        return _downloaderDao;
      }
    }
  }
}

/*
 * Room database implementation for a single bookings table at schema version 1. createOpenHelper
 * wires a RoomOpenHelper delegate that creates, drops and validates the schema and stores an
 * identity hash. It then asks the configured factory for the SQLite helper.
 * createInvalidationTracker watches the bookings table, clearAllTables wipes it, and bookingDao
 * lazily creates one shared DAO. Each SQL string the delegate executes goes through an
 * instrumentation wrapper when the handle is a platform SQLiteDatabase, and runs directly
 * otherwise.
 */
package com.cynenix.msp.book.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
@Instrumented
public final class BookingDatabase_Impl extends BookingDatabase {
  // volatile so that the unsynchronized first check in bookingDao sees a fully built DAO set by
  // another thread.
  public volatile BookingDao _bookingDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version given to the delegate. The two hash strings after the delegate
    // are what RoomOpenHelper compares against the hash stored in room_master_table when it opens
    // the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The cast through Object lets the instanceof compile although SupportSQLiteDatabase and
        // SQLiteDatabase are unrelated types. Only a platform handle takes the instrumented path.
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `bookings` (`id` TEXT NOT NULL, `provider` TEXT NOT NULL, `booking` TEXT NOT NULL, PRIMARY KEY(`id`))");
        } else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS `bookings` (`id` TEXT NOT NULL, `provider` TEXT NOT NULL, `booking` TEXT NOT NULL, PRIMARY KEY(`id`))");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          // room_master_table holds the schema identity hash in a single fixed row, which is read
          // back on later opens.
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          // INSERT OR REPLACE keeps that one row, so recreating the tables overwrites the earlier
          // hash instead of adding another.
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17dee48812e644e0f2dc6818ea3cffbb')");
        } else {
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17dee48812e644e0f2dc6818ea3cffbb')");
        }
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `bookings`");
        } else {
          _db.execSQL("DROP TABLE IF EXISTS `bookings`");
        }
        if (mCallbacks != null) {
          // Registered callbacks must not be null.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // onCreate, like dropAllTables and onOpen, only scans the callback list and throws
        // NullPointerException on the first null entry. It invokes none of the callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened handle, then sets up the invalidation tracker on that same handle
        // before the callback check.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any full-text-search sync triggers before migrating. onPostMigrate does nothing
        // afterwards.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBookings = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, SQL type, not-null flag and primary-key position. id is
        // position 1, and the other two columns use 0, meaning they are not part of the key.
        _columnsBookings.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("booking", new TableInfo.Column("booking", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookings = new TableInfo("bookings", _columnsBookings, _foreignKeysBookings, _indicesBookings);
        // Reads the table actually on disk and compares its columns, foreign keys and indices with
        // the expected set. Any difference, such as a missing provider column, fails validation
        // with both descriptions in the message.
        final TableInfo _existingBookings = TableInfo.read(_db, "bookings");
        if (! _infoBookings.equals(_existingBookings)) {
          return new RoomOpenHelper.ValidationResult(false, "bookings(com.cynenix.msp.book.cache.BookingEntry).\n"
                  + " Expected:\n" + _infoBookings + "\n"
                  + " Found:\n" + _existingBookings);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "17dee48812e644e0f2dc6818ea3cffbb", "7b5d7bff1677449341dff915b750923d");
    final Context _context = configuration.context;
    // A null context cannot build the SQLite configuration, so creation stops here with an
    // exception.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory chooses the concrete helper. A null database name gives an
    // in-memory database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The shadow-table and view maps are empty and only bookings is tracked, so observers are
    // notified when that table changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bookings");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Rows are deleted inside a transaction. The checkpoint and VACUUM run in finally, after the
      // transaction ends, because VACUUM cannot run inside a transaction.
      _db.execSQL("DELETE FROM `bookings`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes pending log pages into the main file before VACUUM compacts
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while an outer transaction is still open on this connection, for example
      // when clearAllTables was called inside one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BookingDao bookingDao() {
    // Double-checked locking: the fast path reads without a lock, and the synchronized recheck
    // makes two racing threads share one BookingDao_Impl.
    if (_bookingDao != null) {
      return _bookingDao;
    } else {
      synchronized(this) {
        if(_bookingDao == null) {
          _bookingDao = new BookingDao_Impl(this);
        }
        return _bookingDao;
      }
    }
  }
}

/*
 * Builds the Room database behind the key-value store: an open helper that creates, drops and
 * validates the single key_value table, an invalidation tracker watching that table, and one
 * lazily created DAO. Each SQL statement in the open callbacks goes through SQLiteInstrumentation
 * when the database object is a framework SQLiteDatabase, and straight through execSQL otherwise.
 * When the database opens, onOpen stores it and starts the invalidation tracker before running the
 * registered callbacks.
 */
package com.cynenix.keyvaluestore.room;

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
public final class KeyValueDatabase_Impl extends KeyValueDatabase {
  // Volatile so that the unsynchronized first read in keyValueDao sees a fully built DAO published
  // by another thread.
  public volatile KeyValueDao _keyValueDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate declares schema version 1; the two strings after it are the identity hashes
    // RoomOpenHelper checks against room_master_table when opening an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `key_value` (`name` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`name`))");
        } else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS `key_value` (`name` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`name`))");
        }
        // room_master_table stores the identity hash written below, so a later open can detect
        // that the file was created with a different schema.
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9a1b96ad6ad3456510c13fa56140b066')");
        } else {
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9a1b96ad6ad3456510c13fa56140b066')");
        }
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `key_value`");
        } else {
          _db.execSQL("DROP TABLE IF EXISTS `key_value`");
        }
        // Registered callbacks hear about a destructive migration only after the table is dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database must be stored before the tracker is initialized, because the
        // tracker runs its setup against that connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Before migrating, drops the FTS sync triggers; they are recreated later on.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsKeyValue = new HashMap<String, TableInfo.Column>(2);
        // The arguments are column name, type, not-null flag, primary-key position, default value
        // and how the column was declared. name is the first primary-key column, while value is
        // not part of the key.
        _columnsKeyValue.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        _columnsKeyValue.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeyValue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKeyValue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKeyValue = new TableInfo("key_value", _columnsKeyValue, _foreignKeysKeyValue, _indicesKeyValue);
        final TableInfo _existingKeyValue = TableInfo.read(_db, "key_value");
        // Any difference between the expected and the stored table makes the result invalid, with
        // both descriptions in the message, so opening the database fails instead of reading a
        // mismatched schema.
        if (! _infoKeyValue.equals(_existingKeyValue)) {
          return new RoomOpenHelper.ValidationResult(false, "key_value(com.cynenix.keyvaluestore.room.KeyValueEntry).\n"
                  + " Expected:\n" + _infoKeyValue + "\n"
                  + " Found:\n" + _existingKeyValue);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9a1b96ad6ad3456510c13fa56140b066", "99137272e4348dfbc2445b5689de156e");
    final Context context = configuration.context;
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, so the SQLite implementation in use
    // is whatever the builder supplied.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and only key_value is
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "key_value");
  }

  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `key_value`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint flushes the log into the main file first; VACUUM cannot run inside
      // a transaction, so it is skipped when one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public KeyValueDao keyValueDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each building one.
    if (_keyValueDao != null) {
      return _keyValueDao;
    } else {
      synchronized(this) {
        if(_keyValueDao == null) {
          _keyValueDao = new KeyValueDao_Impl(this);
        }
        return _keyValueDao;
      }
    }
  }
}

/*
 * Room database implementation for one `favorites` table, tying schema creation, validation,
 * clearing and DAO access to a single open database. createOpenHelper wraps a RoomOpenHelper
 * delegate that creates, drops and validates the table. onOpen stores the opened database in
 * mDatabase and starts the invalidation tracker built by createInvalidationTracker. clearAllTables
 * and favoriteDao run against that open helper; the DAO is created once and shared. Any SQL sent
 * to a platform SQLiteDatabase goes through SQLiteInstrumentation; other SupportSQLiteDatabase
 * implementations get plain execSQL.
 */
package com.cynenix.user.favorites;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cynenix.user.favorites.dao.FavoritesDao;
import com.cynenix.user.favorites.dao.FavoritesDao_Impl;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@Instrumented
public final class FavoritesDatabase_Impl extends FavoritesDatabase {
  /**
   * Volatile so the unlocked read in favoriteDao sees a DAO fully built by another thread under
   * the lock.
   */
  public volatile FavoritesDao _favoritesDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, so the tracker
    // watches only the `favorites` table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorites");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is passed to the delegate; the first hash string after the delegate must match the
    // value that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Platform databases go through the New Relic instrumentation wrapper
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteDatabase sqliteDb = (SQLiteDatabase) (Object) _db;
          // IF NOT EXISTS makes a repeat run harmless. `id` is the text primary key, and every
          // column is NOT NULL, so inserts must supply all seven values.
          SQLiteInstrumentation.execSQL(sqliteDb, "CREATE TABLE IF NOT EXISTS `favorites` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `location` TEXT NOT NULL, `provider` TEXT NOT NULL, `providerType` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        } else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `location` TEXT NOT NULL, `provider` TEXT NOT NULL, `providerType` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteDatabase sqliteDb = (SQLiteDatabase) (Object) _db;
          // room_master_table holds the identity hash that later opens compare against the
          // expected hash.
          SQLiteInstrumentation.execSQL(sqliteDb, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteDatabase sqliteDb = (SQLiteDatabase) (Object) _db;
          // INSERT OR REPLACE at the fixed id 42 keeps exactly one hash row, even if this runs
          // twice.
          SQLiteInstrumentation.execSQL(sqliteDb, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8dc366973264aebdf0c26dc921016939')");
        } else {
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8dc366973264aebdf0c26dc921016939')");
        }
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteDatabase sqliteDb = (SQLiteDatabase) (Object) _db;
          // Only the `favorites` table is dropped; room_master_table is left in place.
          SQLiteInstrumentation.execSQL(sqliteDb, "DROP TABLE IF EXISTS `favorites`");
        } else {
          _db.execSQL("DROP TABLE IF EXISTS `favorites`");
        }
        // Callbacks hear about the destructive migration only after the table is dropped; a null
        // list means none were registered.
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
        // mDatabase is set before the tracker is initialised and before the callbacks run, so both
        // see an open database.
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
        // No FTS tables are declared here, so this only clears any sync triggers left over before
        // migrating.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The fourth argument is the primary-key position: 1 for `id` and 0 for the columns
        // outside the key. These entries must stay in step with the CREATE TABLE statement above.
        final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(7);
        _columnsFavorites.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFavorites.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFavorites.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsFavorites.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
        _columnsFavorites.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, 1));
        _columnsFavorites.put("providerType", new TableInfo.Column("providerType", "TEXT", true, 0, null, 1));
        _columnsFavorites.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorites = new TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final TableInfo _existingFavorites = TableInfo.read(_db, "favorites");
        // Any difference fails validation, such as a missing `position` column or a nullable
        // `name`, and the message prints the expected layout beside the found one.
        if (! _infoFavorites.equals(_existingFavorites)) {
          return new RoomOpenHelper.ValidationResult(false, "favorites(com.cynenix.user.favorites.entity.FavoriteEntity).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8dc366973264aebdf0c26dc921016939", "5dd8c8d56d76ad63d33dea1c9cad2d25");
    // The database file name comes from the configuration; the factory chooses which helper
    // implementation is created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // The DELETE and VACUUM below block, so calling this on the main thread is rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Rows are deleted inside a transaction; the table itself stays.
      _db.execSQL("DELETE FROM `favorites`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even if the delete fails. The full checkpoint flushes the write-ahead log
      // first, and VACUUM is skipped while a transaction is still open, because SQLite does not
      // allow VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FavoritesDao favoriteDao() {
    // Double-checked locking: the fast path avoids the lock once the DAO exists, and the second
    // null check inside the lock stops two threads from each building one.
    if (_favoritesDao != null) {
      return _favoritesDao;
    } else {
      synchronized(this) {
        if(_favoritesDao == null) {
          _favoritesDao = new FavoritesDao_Impl(this);
        }
        return _favoritesDao;
      }
    }
  }
}

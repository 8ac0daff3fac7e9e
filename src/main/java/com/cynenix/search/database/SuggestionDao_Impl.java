/*
 * Implements SuggestionDao on top of a RoomDatabase. insert binds one SuggestionEntity to a
 * prepared INSERT OR REPLACE inside a transaction, and wipe runs one shared DELETE statement, also
 * in a transaction. getRecentSuggestions binds the limit once and returns a Single that runs the
 * query anew on each subscription and maps cursor rows back into entities. Every statement and
 * transaction goes through the single database handle passed to the constructor.
 */
package com.cynenix.search.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cynenix.search.database.entity.SuggestionEntity;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SuggestionDao_Impl implements SuggestionDao {
  public final RoomDatabase __db;

  // Column order in the query is the placeholder order that bind fills, positions 1 to 8.
  public final EntityInsertionAdapter<SuggestionEntity> __insertionAdapterOfSuggestionEntity;

  // One DELETE statement reused across calls; wipe acquires it for each use and releases it
  // afterwards.
  public final SharedSQLiteStatement __preparedStmtOfWipe;

  public SuggestionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSuggestionEntity = new EntityInsertionAdapter<SuggestionEntity>(__db) {
      @Override
      public String createQuery() {
        // With id as the primary key, storing an entity whose id already exists removes the old
        // row and inserts a new one instead of failing.
        return "INSERT OR REPLACE INTO `suggestion` (`id`,`provider`,`name`,`description`,`latitude`,`longitude`,`timestamp`,`type`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SuggestionEntity value) {
        // Nullable text fields bind SQL NULL; the same check repeats for provider, name,
        // description and type.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.provider == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.provider);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        // Latitude, longitude and timestamp are primitives, so they are bound directly with no
        // null check.
        stmt.bindDouble(5, value.latitude);
        stmt.bindDouble(6, value.longitude);
        stmt.bindLong(7, value.timestamp);
        if (value.type == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.type);
        }
      }
    };
    this.__preparedStmtOfWipe = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM suggestion";
        return _query;
      }
    };
  }

  @Override
  public long insert(final SuggestionEntity suggestion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned long is the rowid of the row just written.
      long _result = __insertionAdapterOfSuggestionEntity.insertAndReturnId(suggestion);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran, so an exception from the
      // insert rolls it back.
      __db.endTransaction();
    }
  }

  @Override
  public int wipe() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block, so it
    // goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfWipe.acquire();
    __db.beginTransaction();
    try {
      // The result is the number of deleted rows, for example 0 on an already empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfWipe.release(_stmt);
    }
  }

  @Override
  public Single<List<SuggestionEntity>> getRecentSuggestions(final int max) {
    // rowid DESC breaks ties. Two rows with the same timestamp and rowids 3 and 7 come out as 7,
    // then 3.
    final String _sql = "SELECT * FROM suggestion ORDER BY timestamp DESC, rowid DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQLite a negative LIMIT means no limit, so max = -1 returns every row, while max = 0
    // returns none.
    _statement.bindLong(_argIndex, max);
    // fromCallable defers the query until subscription, so it runs on whatever scheduler
    // subscribes, and again on every subscription.
    return Single.fromCallable(new Callable<List<SuggestionEntity>>() {
      @Override
      public List<SuggestionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once before the loop. A missing column throws here rather
          // than reading wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<SuggestionEntity> _result = new ArrayList<SuggestionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SuggestionEntity _item;
            // getString returns null for SQL NULL, so the nullable text columns come back as null
            // fields.
            final String _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
            final String _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpType = _cursor.getString(_cursorIndexOfType);
            _item = new SuggestionEntity(_tmpId,_tmpProvider,_tmpName,_tmpDescription,_tmpLatitude,_tmpLongitude,_tmpTimestamp,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes even when building an entity throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement is released only when the callable is finalized, not after each
        // call, so repeated subscriptions can reuse it.
        _statement.release();
      }
    });
  }
}

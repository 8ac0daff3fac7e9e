/*
 * Implements KeyValueDao on Room. put inserts or replaces a row, the two clear methods delete
 * either one key or every row, and getValue looks up a key lazily. The write methods run
 * synchronously on the caller's thread, each in its own transaction, and return a row id or a
 * count. getValue only binds its query and leaves the read to FindKeyValueCallable. The insert and
 * delete statements are built once per DAO and shared between calls.
 */
package com.cynenix.keyvaluestore.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KeyValueDao_Impl implements KeyValueDao {
  public final RoomDatabase __db;

  // Binds name to the first placeholder and value to the second; because name is the primary key,
  // putting an existing name replaces its value.
  public final EntityInsertionAdapter<KeyValueEntry> __insertionAdapterOfKeyValueEntry;

  public final SharedSQLiteStatement __preparedStmtOfClear;

  public final SharedSQLiteStatement __preparedStmtOfClear_1;

  public KeyValueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKeyValueEntry = new EntityInsertionAdapter<KeyValueEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `key_value` (`name`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyValueEntry value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM key_value";
        return _query;
      }
    };
    this.__preparedStmtOfClear_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM key_value WHERE name = ?";
        return _query;
      }
    };
  }

  @Override
  public long put(final KeyValueEntry entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replacing row.
      long _result = __insertionAdapterOfKeyValueEntry.insertAndReturnId(entry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clear(final String key) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired here and given back in the finally block, so it is returned
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear_1.acquire();
    int _argIndex = 1;
    // A null key binds NULL, and name = NULL matches no row in SQL, so the call deletes nothing
    // and returns 0.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      // The count is 0 or 1, since name is unique.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear_1.release(_stmt);
    }
  }

  @Override
  public int clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Maybe<KeyValueEntry> getValue(final String key) {
    final String _sql = "SELECT * FROM key_value WHERE name = ?";
    // Takes a pooled query with room for one argument; ownership passes to the callable, which
    // releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    return Maybe.fromCallable(new FindKeyValueCallable(this, _statement));
  }
}

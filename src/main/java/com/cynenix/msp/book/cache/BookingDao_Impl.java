/*
 * Implements BookingDao against the bookings table through Room. The constructor builds three
 * reusable statements (upsert, delete by id, delete all), which the callable classes in this
 * package read through the public fields. insert runs synchronously in its own transaction.
 * delete, clear and getAll only wrap callables, so no SQL runs until the returned Completable or
 * Single is subscribed.
 */
package com.cynenix.msp.book.cache;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookingDao_Impl implements BookingDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<BookingEntry> __insertionAdapterOfBookingEntry;

  public final SharedSQLiteStatement __preparedStmtOfRemove;

  public final SharedSQLiteStatement __preparedStmtOfClear;

  public BookingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookingEntry = new EntityInsertionAdapter<BookingEntry>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes insert an upsert: a row whose id already exists is replaced
        // instead of failing on the primary key.
        return "INSERT OR REPLACE INTO `bookings` (`id`,`provider`,`booking`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookingEntry value) {
        // Null fields are bound as SQL NULL. The table declares every column NOT NULL, so such a
        // row fails when the statement executes.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getProvider() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProvider());
        }
        if (value.getBooking() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBooking());
        }
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bookings WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bookings";
        return _query;
      }
    };
  }

  @Override
  public long insert(final BookingEntry booking) {
    // Throws if called inside a suspending transaction. The insert and the commit then share one
    // transaction, and endTransaction in finally rolls back if insertAndReturnId throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the row that was written.
      long _result = __insertionAdapterOfBookingEntry.insertAndReturnId(booking);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final String id) {
    return Completable.fromCallable(new RemoveBookingCallable(this, id));
  }

  @Override
  public Completable clear() {
    return Completable.fromCallable(new ClearBookingsCallable(this));
  }

  @Override
  public Single<List<BookingEntry>> getAll() {
    final String _sql = "SELECT * FROM bookings";
    // The query has zero bind arguments. The acquired statement goes to the callable, which
    // returns it to the pool in its finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new QueryBookingsCallable(this, _statement));
  }
}

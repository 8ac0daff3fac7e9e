package com.cynenix.msp.book.cache;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteProgram;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

public final class BookingDao_Impl implements BookingDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<BookingEntry> __insertionAdapterOfBookingEntry;

  public final SharedSQLiteStatement __preparedStmtOfRemove;

  public final SharedSQLiteStatement __preparedStmtOfClear;

  public BookingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE with id as the primary key overwrites any row that already has the same
    // id.
    this.__insertionAdapterOfBookingEntry = new EntityInsertionAdapter<BookingEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `bookings` (`id`,`provider`,`booking`) VALUES (?,?,?)";
      }

      @Override
      public void bind(FrameworkSQLiteStatement stmt, BookingEntry value) {
        // Bind indexes are 1-based and follow the placeholder order id, provider, booking.
        if (value.id == null) {
          ((FrameworkSQLiteProgram) stmt).mDelegate.bindNull(1);
        } else {
          ((FrameworkSQLiteProgram) stmt).mDelegate.bindString(1, value.id);
        }
        // A null field is bound as SQL NULL, and the NOT NULL columns reject it.
        if (value.provider == null) {
          ((FrameworkSQLiteProgram) stmt).mDelegate.bindNull(2);
        } else {
          ((FrameworkSQLiteProgram) stmt).mDelegate.bindString(2, value.provider);
        }
        if (value.booking == null) {
          ((FrameworkSQLiteProgram) stmt).mDelegate.bindNull(3);
        } else {
          ((FrameworkSQLiteProgram) stmt).mDelegate.bindString(3, value.booking);
        }
      }
    };
    // Shared statements are compiled once and reused; callers must acquire and release them.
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
}

/*
 * Runs the DAO's SELECT of all bookings and maps each row to a BookingEntry, as the work behind
 * BookingDao_Impl.getAll. Column indexes are looked up once by name. The cursor is then walked row
 * by row into a list presized to the row count.
 */
package com.cynenix.msp.book.cache;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class QueryBookingsCallable implements Callable<List<BookingEntry>> {
  public final BookingDao_Impl dao;

  public final RoomSQLiteQuery statement;

  public QueryBookingsCallable(BookingDao_Impl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<BookingEntry> call() throws Exception {
    final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
    try {
      // getColumnIndexOrThrow throws if a column is missing, rather than letting reads use index
      // -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "booking");
      // An empty table yields an empty list, not null.
      final List<BookingEntry> _result = new ArrayList<BookingEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BookingEntry _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        final String _tmpBooking;
        _tmpBooking = _cursor.getString(_cursorIndexOfBooking);
        _item = new BookingEntry(_tmpId,_tmpProvider,_tmpBooking);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed even when mapping a row throws.
      _cursor.close();
    }
  }

  /**
   * The pooled query goes back to the pool only when this callable is garbage-collected, not after
   * call(). Repeated subscriptions to one Single therefore reuse the same statement.
   */
  @Override
  public void finalize() {
    statement.release();
  }
}

/*
 * Deletes the booking row with the given id, as the work behind BookingDao_Impl.delete. The shared
 * DELETE statement is acquired, bound, run in a transaction and released in finally. An id with no
 * matching row affects zero rows and still completes.
 */
package com.cynenix.msp.book.cache;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public class RemoveBookingCallable implements Callable<Void> {
  public final BookingDao_Impl dao;

  public final String id;

  public RemoveBookingCallable(BookingDao_Impl dao, String id) {
    this.dao = dao;
    this.id = id;
  }

  @Override
  public Void call() throws Exception {
    final SupportSQLiteStatement _stmt = dao.__preparedStmtOfRemove.acquire();
    int _argIndex = 1;
    // A null id binds NULL. Because id = NULL is never true in SQL, no row is deleted.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    dao.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      dao.__db.setTransactionSuccessful();
      return null;
    } finally {
      dao.__db.endTransaction();
      dao.__preparedStmtOfRemove.release(_stmt);
    }
  }
}

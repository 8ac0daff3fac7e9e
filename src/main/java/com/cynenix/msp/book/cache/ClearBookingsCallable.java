/*
 * Deletes every row of the bookings table when called, as the work behind BookingDao_Impl.clear.
 * It borrows the DAO's shared DELETE statement and runs it in a transaction. In finally it ends
 * the transaction and returns the statement, so the statement is reusable even after a failure.
 */
package com.cynenix.msp.book.cache;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public class ClearBookingsCallable implements Callable<Void> {
  public final BookingDao_Impl dao;

  public ClearBookingsCallable(BookingDao_Impl dao) {
    this.dao = dao;
  }

  @Override
  public Void call() throws Exception {
    final SupportSQLiteStatement _stmt = dao.__preparedStmtOfClear.acquire();
    dao.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      dao.__db.setTransactionSuccessful();
      return null;
    } finally {
      dao.__db.endTransaction();
      dao.__preparedStmtOfClear.release(_stmt);
    }
  }
}

/*
 * Runs a bound key-lookup query against the DAO's database and turns the first result row, if
 * there is one, into a KeyValueEntry. KeyValueDao_Impl.getValue builds the statement and wraps
 * this callable with Maybe.fromCallable. The query therefore runs on each subscription, and
 * returning null makes the Maybe complete empty.
 */
package com.cynenix.keyvaluestore.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class FindKeyValueCallable implements Callable {

    public final KeyValueDao_Impl dao;
    public final RoomSQLiteQuery statement;

    public FindKeyValueCallable(KeyValueDao_Impl dao, RoomSQLiteQuery statement) {
        super();
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call() throws Exception {
        KeyValueEntry entry;
        Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
        try {
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            // Only the first row is read; name is the table's primary key, so at most one row can
            // match.
            if (_cursor.moveToFirst()) {
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                entry = new KeyValueEntry(_tmpName, _tmpValue);
            } else {
                entry = null;
            }
        } finally {
            _cursor.close();
        }
        return entry;
    }

    @Override
    public void finalize() {
        // The statement is not released after call, so repeated subscriptions can reuse it; it
        // returns to Room's pool only when this object is finalized.
        statement.release();
    }
}

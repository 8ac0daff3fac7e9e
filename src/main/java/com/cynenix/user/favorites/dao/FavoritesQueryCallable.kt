/*
 * Runs the favorites SELECT when called and maps each cursor row into a FavoriteEntity, keeping
 * the position order that the query sets. Column indexes are looked up once by name before the
 * loop. The location and providerType strings pass through the DAO's converters. The cursor is
 * closed in finally even if a row fails to convert, while the pooled query object is released only
 * when this callable is finalized.
 */
package com.cynenix.user.favorites.dao

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil

import com.cynenix.user.favorites.entity.FavoriteEntity
import com.cynenix.user.models.Location
import com.cynenix.user.models.ProviderType

import java.util.ArrayList
import java.util.concurrent.Callable

internal class FavoritesQueryCallable(
    private val dao: FavoritesDao_Impl,
    private val statement: RoomSQLiteQuery
) : Callable<List<FavoriteEntity>> {
  @Throws(Exception::class)
  public override fun call(): List<FavoriteEntity> {
    // Passing false asks for the cursor without copying it, and null passes no cancellation
    // signal.
    val _cursor: Cursor = DBUtil.query(dao.__db, statement, false, null)
    try {
      // getColumnIndexOrThrow throws if a column is missing, so a table lacking any of these seven
      // columns fails before any row is read.
      val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfDescription: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfLocation: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "location")
      val _cursorIndexOfProvider: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "provider")
      val _cursorIndexOfProviderType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "providerType")
      val _cursorIndexOfPosition: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "position")
      // The list is presized to the row count, so adding rows does not regrow it.
      val _result: MutableList<FavoriteEntity> = ArrayList<FavoriteEntity>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: FavoriteEntity
        val _tmpId: String
        _tmpId = _cursor.getString(_cursorIndexOfId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpDescription: String
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        val _tmpLocation: Location
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfLocation)
        // A stored "52.5,13.4" splits into latitude 52.5 and longitude 13.4, while a value with no
        // comma throws here.
        _tmpLocation = dao.__locationConverter.toLocation(_tmp)
        val _tmpProvider: String
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider)
        val _tmpProviderType: ProviderType
        val _tmp_2: String
        _tmp_2 = _cursor.getString(_cursorIndexOfProviderType)
        // Unknown or differently cased strings become Favorite here instead of failing.
        _tmpProviderType = dao.__favoriteTypeConverter.toType(_tmp_2)
        val _tmpPosition: Int
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        _item = FavoriteEntity(_tmpId,_tmpName,_tmpDescription,_tmpLocation,_tmpProvider,_tmpProviderType,_tmpPosition)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Because the release happens in finalize, each subscription to the same Single reuses this one
   * statement until garbage collection.
   */
  protected fun finalize() {
    statement.release()
  }
}

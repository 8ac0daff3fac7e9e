/*
 * Implements FavoritesDao on top of a RoomDatabase. replace writes entities through an insertion
 * adapter that binds each field to an INSERT OR REPLACE statement, and wipe runs a shared DELETE
 * statement. favorites hands a SELECT to FavoritesQueryCallable wrapped in a Single. Both writes
 * run on the caller's thread inside a transaction that commits only if the statement completes.
 * The converter fields are not private, so the callable reuses them when reading rows back.
 */
package com.cynenix.user.favorites.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

import com.cynenix.user.favorites.converter.FavoriteTypeConverter
import com.cynenix.user.favorites.converter.LocationConverter
import com.cynenix.user.favorites.entity.FavoriteEntity

import io.reactivex.Single

import java.util.concurrent.atomic.AtomicBoolean

@Suppress(names = ["UNCHECKED_CAST"])
internal class FavoritesDao_Impl(
    __db: RoomDatabase
) : FavoritesDao {
  val __db: RoomDatabase

  private val __insertionAdapterOfFavoriteEntity: EntityInsertionAdapter<FavoriteEntity>

  val __locationConverter: LocationConverter = LocationConverter()

  val __favoriteTypeConverter: FavoriteTypeConverter = FavoriteTypeConverter()

  private val __preparedStmtOfWipe: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfFavoriteEntity =
        object : EntityInsertionAdapter<FavoriteEntity>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `favorites` (`id`,`name`,`description`,`location`,`provider`,`providerType`,`position`) VALUES (?,?,?,?,?,?,?)"

      public override fun bind(stmt: SupportSQLiteStatement, value: FavoriteEntity) {
        // Parameter indexes 1 to 7 follow the column order in createQuery, and each null check
        // binds SQL NULL in place of a string.
        if (value.id == null) {
          stmt.bindNull(1)
        } else {
          stmt.bindString(1, value.id)
        }
        if (value.name == null) {
          stmt.bindNull(2)
        } else {
          stmt.bindString(2, value.name)
        }
        if (value.description == null) {
          stmt.bindNull(3)
        } else {
          stmt.bindString(3, value.description)
        }
        // Location goes into one text column as "latitude,longitude" through LocationConverter.
        val _tmp: String = __locationConverter.fromLocation(value.location)
        stmt.bindString(4, _tmp)
        if (value.provider == null) {
          stmt.bindNull(5)
        } else {
          stmt.bindString(5, value.provider)
        }
        val _tmp_1: String? = __favoriteTypeConverter.toString(value.providerType)
        if (_tmp_1 == null) {
          stmt.bindNull(6)
        } else {
          stmt.bindString(6, _tmp_1)
        }
        // The Int position widens to Long without loss, because SQLite binds integers as 64-bit.
        stmt.bindLong(7, value.position.toLong())
      }
    }
    AtomicBoolean(false)
    this.__preparedStmtOfWipe = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM favorites"
    }
  }

  override fun wipe() {
    __db.assertNotSuspendingTransaction()
    // The statement is acquired before the transaction and released in finally, so it returns to
    // the shared pool even if the delete throws. Without setTransactionSuccessful, endTransaction
    // rolls the delete back.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfWipe.acquire()
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfWipe.release(_stmt)
    }
  }

  override fun replace(vararg favorites: FavoriteEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // All vararg entities go in one transaction, so a failure on any one of them rolls back the
      // whole batch.
      __insertionAdapterOfFavoriteEntity.insert(favorites)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun favorites(): Single<List<FavoriteEntity>> {
    val _sql: String = "SELECT * FROM favorites ORDER BY position ASC"
    // The query has 0 bind arguments, and it runs only when the Single is subscribed, not when
    // favorites() is called.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return Single.fromCallable(FavoritesQueryCallable(this, _statement))
  }
}

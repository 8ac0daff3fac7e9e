/*
 * Reads and writes rows of the bookings table; insert runs at once, while delete, clear and getAll
 * run as Rx values.
 */
package com.cynenix.msp.book.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single

@Dao
internal interface BookingDao {
    /**
     * A row with an existing id is overwritten, so caching the same booking again keeps one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(booking: BookingEntry): Long

    @Query("DELETE FROM bookings WHERE id = :id")
    fun delete(id: String): Completable

    @Query("DELETE FROM bookings")
    fun clear(): Completable

    @Query("SELECT * FROM bookings")
    fun getAll(): Single<List<BookingEntry>>
}

/*
 * Room database at schema version 1 with one table, reached through bookingDao.
 */
package com.cynenix.msp.book.cache

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Internal database for storing active bookings.
 */
@Database(entities = [BookingEntry::class], version = 1, exportSchema = false)
internal abstract class BookingDatabase : RoomDatabase() {
    abstract fun bookingDao(): BookingDao
}

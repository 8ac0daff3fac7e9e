/*
 * One cached booking row: a composite id, the provider id, and the encoded booking text.
 */
package com.cynenix.msp.book.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bookings")
internal class BookingEntry(
    @PrimaryKey
    var id: String,
    @ColumnInfo(name = "provider") val provider: String,
    @ColumnInfo(name = "booking") val booking: String
)

/*
 * One stored pair, keyed by name, with every value kept as text.
 */
package com.cynenix.keyvaluestore.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "key_value")
data class KeyValueEntry(
        @PrimaryKey var name: String,
        @ColumnInfo(name = "value") var value: String
)

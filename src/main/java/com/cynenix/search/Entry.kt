package com.cynenix.search

class Entry<T>(
    val action: Int,
    val item: T
) {

    override fun equals(other: Any?): Boolean {
        // Entries are equal when they are the same instance, or when both action and item match.
        // hashCode uses the same two fields, so the two stay consistent.
        if(this !== other) {
            if (!(other is Entry<*>)) return false
            else if(!(action == other.action && item == other.item)) return false
        }
        return true

    }
    override fun hashCode(): Int{
        var result = action
        // A null item contributes 0 to the hash.
        result = 31 * result + (item?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Entry(action=$action, item=$item)"
    }

    companion object {
        /** A new item in the watched area. */
        const val APPEND = 0
        /** An item whose data changed. */
        const val UPDATE = 1
        /** An item that left the watched area. */
        const val REMOVE = 2

        fun <T> Append(item: T): Entry<T> = Entry(APPEND, item)

        fun <T> Update(item: T): Entry<T> = Entry(UPDATE, item)

        fun <T> Remove(item: T): Entry<T> = Entry(REMOVE, item)
    }
}

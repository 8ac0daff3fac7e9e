package com.cynenix.ondemand.rider.service.trips

import android.os.Parcelable

/**
 * The CREATOR that @Parcelize adds to [T] in the bytecode, which Kotlin source can not name.
 */
@Suppress("UNCHECKED_CAST")
internal inline fun <reified T : Parcelable> parcelCreator(): Parcelable.Creator<T> =
    T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<T>

/** A boolean as the int a parcel holds for it: 1 for true, 0 for false. */
internal val Boolean.intBool: Int
    get() = if (this) 1 else 0

/** An int read from a parcel as a boolean: any value but 0 is true. */
internal val Int.intBool: Boolean
    get() = this != 0

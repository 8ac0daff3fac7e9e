/*
 * Stand-in: the app's own helper functions that the code calls on
 * com.google.firebase.database.Transaction (a class of the Firebase Realtime Database SDK, which no
 * registry serves here; the app never calls that SDK class itself). Each helper delegates to the
 * library or project code that does the work. Sections by area.
 */
package com.google.firebase.database

object Transaction {

    // ---- infra (network, configuration, utils, io, tools, ...) ----

    // ---- theme, search, map abstraction, geojson ----

    // ---- app shell (mobility, kvv) ----

    /** The not-null check of the generated Dagger factories: dagger.internal.Preconditions. */
    @JvmStatic
    fun <T : Any> checkNotNull1(reference: T?, errorMessage: String): T =
        dagger.internal.Preconditions.checkNotNull<T>(reference, errorMessage)

    /**
     * The name of a tracking custom dimension, for the debug tracking screen: the indexes the app
     * sets (1: sign-in verified, 2: number of payment profiles), any other as its number.
     */
    @JvmStatic
    fun asReadableString(index: Int): String = when (index) {
        1 -> "Verified"
        2 -> "Amount of payment profiles"
        else -> index.toString()
    }

    // ---- public transport ----

    // ---- on-demand ----

    // ---- pay, user ----

    // ---- msp (nextbike, scooter sharing, self integration, walk) ----

}

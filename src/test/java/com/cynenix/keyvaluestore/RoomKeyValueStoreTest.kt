/*
 * Checks RoomKeyValueStore through its Rx calls: writes are awaited with blockingAwait, and reads
 * are taken with blockingGet, which yields null for a key with no value. Stores are opened by name
 * on the Robolectric application, and two names keep separate data. The getter chooses the type. A
 * value read through the getter of another type must fail with the error the tests name.
 */
package com.cynenix.keyvaluestore

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.cynenix.keyvaluestore.room.RoomKeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomKeyValueStoreTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @Test
    fun valuesAreStoredTypedAndOverwritten() {
        val store = RoomKeyValueStore(application, "key_value_application")

        store.put("flag", true).blockingAwait()
        store.put("count", 3).blockingAwait()
        store.put("stamp", 1_600_000_000_000L).blockingAwait()
        store.put("ratio", 0.5).blockingAwait()
        store.put("name", "first").blockingAwait()
        // A second put to the same key replaces the first, so only "second" is read back.
        store.put("name", "second").blockingAwait()

        assertEquals(true, store.getBoolean("flag").blockingGet())
        assertEquals(3, store.getInt("count").blockingGet())
        assertEquals(1_600_000_000_000L, store.getLong("stamp").blockingGet())
        // A delta of 0.0 demands an exact match, which 0.5 meets because it is exact in binary.
        assertEquals(0.5, store.getDouble("ratio").blockingGet()!!, 0.0)
        assertEquals("second", store.getString("name").blockingGet())
        assertNull(store.getString("absent").blockingGet())
    }

    @Test
    fun valuesOfAnotherTypeFail() {
        val store = RoomKeyValueStore(application, "key_value_application")
        store.put("text", "1").blockingAwait()
        store.put("fraction", 1.5).blockingAwait()

        // Text read as a Boolean fails as a cast, not as a parse.
        store.getBoolean("text").test().await().assertError(ClassCastException::class.java)
        // A stored 1.5 read as an Int must fail parsing rather than truncate to 1.
        store.getInt("fraction").test().await().assertError(NumberFormatException::class.java)
    }

    @Test
    fun clearingOneKeyOrOneStoreLeavesTheRest() {
        val applicationStore = RoomKeyValueStore(application, "key_value_application")
        val userStore = RoomKeyValueStore(application, "key_value_user")
        applicationStore.put("environment", "local").blockingAwait()
        userStore.put("pin", "set").blockingAwait()
        userStore.put("fingerprint", true).blockingAwait()

        // clear with a key removes only that key; fingerprint stays.
        userStore.clear("pin").blockingAwait()
        assertNull(userStore.getString("pin").blockingGet())
        assertEquals(true, userStore.getBoolean("fingerprint").blockingGet())

        // clear without a key empties this store only; the store under another name keeps
        // environment.
        userStore.clear().blockingAwait()
        assertNull(userStore.getBoolean("fingerprint").blockingGet())
        assertEquals("local", applicationStore.getString("environment").blockingGet())
    }
}

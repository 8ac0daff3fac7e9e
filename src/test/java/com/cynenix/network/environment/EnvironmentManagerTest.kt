/*
 * Builds the environment manager through its generated factory with a Room-backed key-value store
 * and a Version of a given build type. It checks that a debug build's chosen default, extras
 * included, is still the default for a newly built manager, while a release build reports the
 * first environment's endpoint. Each check builds a fresh manager, so only what the store holds
 * carries over between them.
 */
package com.cynenix.network.environment

import android.app.Application

import com.cynenix.keyvaluestore.room.RoomKeyValueStore
import com.cynenix.network.Version

import javax.inject.Provider

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The environments come from R.array.environments; debug builds keep the one chosen in settings.
 */
@RunWith(RobolectricTestRunner::class)
class EnvironmentManagerTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private val store = RoomKeyValueStore(application, "key_value_application")

    /**
     * Only the build type differs between calls; the application and store are the same instances,
     * so every manager made in one test sees the choice saved by another.
     */
    private fun manager(buildType: String) = CynenixEnvironmentManager_Factory(Provider { application }, Provider { store },
        Provider { Version.Builder().projectPrefix("wl_").projectName("kvv").build(buildType, "1.0", 1, 1) })
        .get() as EnvironmentManager

    @Test
    fun debugBuildsKeepTheChosenEnvironmentReleaseBuildsUseTheFirst() {
        val debug = manager("debug")
        assertEquals("http://127.0.0.1:8480/", debug.defaultEnvironment.endpoint)
        assertEquals(debug.availableEnvironments[0].name, debug.defaultEnvironment.name)

        debug.setDefaultEnvironment(Environment("Other", "http://127.0.0.1:8481/", mapOf("mqtt" to "tcp://127.0.0.1:1883")))

        val chosen = manager("debug").defaultEnvironment
        assertEquals("Other", chosen.name)
        assertEquals("http://127.0.0.1:8481/", chosen.endpoint)
        assertEquals(mapOf("mqtt" to "tcp://127.0.0.1:1883"), chosen.extras)
        assertEquals("http://127.0.0.1:8480/", manager("release").defaultEnvironment.endpoint)
    }

    @Test
    fun anEnvironmentWithoutExtrasChosenAfterOneWithExtrasHasNone() {
        val debug = manager("debug")
        debug.setDefaultEnvironment(Environment("Other", "http://127.0.0.1:8481/", mapOf("mqtt" to "tcp://127.0.0.1:1883")))
        // Choosing one with null extras after one with extras must clear the stored map rather
        // than keep the earlier one.
        debug.setDefaultEnvironment(Environment("Plain", "http://127.0.0.1:8482/", null))

        assertEquals(null, manager("debug").defaultEnvironment.extras)
    }
}

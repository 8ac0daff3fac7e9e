/*
 * Asks Moshi for an Int adapter carrying the @HexColor qualifier taken from Line's field, so
 * lookup resolves to HexColorAdapter as it does for generated adapters. It then checks parsing of
 * each string form and writing back as hex.
 */
package com.cynenix.io.adapter

import android.graphics.Color
import com.cynenix.injection.qualifiers.HexColor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Colours that the backend sends as hex strings, read through the @HexColor qualifier as the
 * generated adapters ask for them.
 */
@RunWith(RobolectricTestRunner::class)
class HexColorAdapterTest {

    class Line(@field:HexColor val color: Int)

    /**
     * Without these qualifier annotations Moshi would return its plain Int adapter, and quoted
     * strings would fail.
     */
    private val adapter: JsonAdapter<Int> = Moshi.Builder().add(HexColorAdapter).build()
        .adapter(Int::class.javaObjectType, Types.getFieldJsonQualifierAnnotations(Line::class.java, "color"))

    @Test
    fun shortLongAndNamedFormsAreRead() {
        /**
         * Three digits: each digit doubles and alpha defaults to FF, so F0C reads as FFFF00CC.
         */
        assertEquals(0xFFFF00CC.toInt(), adapter.fromJson("\"#F0C\""))
        assertEquals(0xFF00FF00.toInt(), adapter.fromJson("\"#00FF00\""))
        /**
         * With eight digits the first pair is alpha, here 80.
         */
        assertEquals(0x80FF0000.toInt(), adapter.fromJson("\"#80FF0000\""))
        assertEquals(Color.BLUE, adapter.fromJson("\"blue\""))
        assertEquals("\"#FFFF0000\"", adapter.toJson(Color.RED))
    }

    @Test(expected = JsonDataException::class)
    fun anUnreadableColourFails() {
        adapter.fromJson("\"#12345\"")
    }
}

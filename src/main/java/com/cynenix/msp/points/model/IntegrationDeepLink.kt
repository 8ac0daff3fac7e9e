/*
 * Pairs two nullable URL strings, storeUrl and appUrl, as a Java-serializable value that Moshi can
 * read and write.
 */
package com.cynenix.msp.points.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class IntegrationDeepLink(
    val storeUrl: String?,
    val appUrl: String?,
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 465345344675633544
    }
}

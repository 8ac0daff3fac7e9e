/*
 * Stand-in for the Phrase over-the-air server that the app's strings_infra.xml phrase_ota_url
 * points at this server (com.phrase.android.sdk.API: GET phrase-ota/{distribution}/{environment}/
 * {locale}/xml). A locale's release is the texts of its file beside this one
 * (phrase-ota/<locale>.xml); its version changes with its texts.
 */
package com.cynenix.stubs.backend

import java.security.MessageDigest

class PhraseOtaArea : Area {

    /** The texts of a locale's release (e.g. "en_US"), in Android's resource XML. */
    private fun release(locale: String): String? = PhraseOtaArea::class.java.getResource("phrase-ota/$locale.xml")?.readText()

    override fun register(routes: Routes) {
        // the client's version (current_version) is answered with 304; another one is sent on to
        // the address of the current release, which carries its version
        routes.get("phrase-ota/{distribution}/{environment}/{locale}/xml") { call ->
            val locale = call.params.getValue("locale")
            val texts = release(locale) ?: throw ApiError(404, "RELEASE_NOT_FOUND", "No release for $locale")
            val version = MessageDigest.getInstance("SHA-256").digest(texts.toByteArray())
                .take(6).joinToString("") { "%02x".format(it) }
            val asked = call.query("version")
            when {
                asked == version -> Reply(200, texts.toByteArray(), "application/xml; charset=utf-8")
                asked != null -> throw ApiError(404, "RELEASE_NOT_FOUND", "No release $asked for $locale")
                call.query("current_version") == version -> Reply.empty(304)
                else -> Reply(302, headers = mapOf("Location" to "/${call.path}?version=$version"))
            }
        }
    }
}

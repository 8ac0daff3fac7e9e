/*
 * Persists the preferred agency as a JSON string under one key in a private SharedPreferences
 * file, using a Moshi adapter for Agency. Nothing is read or written until the returned Maybe or
 * Completable is subscribed. The preferences file is opened on first use.
 */
package com.cynenix.publictransport.cache

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.cynenix.publictransport.models.agency.Agency
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Maybe

class CynenixAgencyCache(private val application: Application) : AgencyCache {

    companion object {
        private const val SHARED_PREFERENCE_FILE = "agency-cache-shared-preferences"
        private const val KEY_PREFERRED_AGENCY = "cached-agency"
    }

    private val preference: SharedPreferences by lazy(LazyThreadSafetyMode.NONE) {
        application.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE)
    }
    private val moshi = Moshi.Builder().build()
    private val agencyAdapter = moshi.adapter<Agency>(Agency::class.java)

    override fun getPreferredAgency(): Maybe<Agency> =
        Maybe.create<Agency> {
            // With no stored value, or with JSON that parses to null, the Maybe completes empty.
            // Malformed JSON throws inside create and reaches subscribers as an error.
            val agencyJson = preference.getString(KEY_PREFERRED_AGENCY, null)
            if (agencyJson != null) {
                val agency = agencyAdapter.fromJson(agencyJson)
                if (agency != null) {
                    it.onSuccess(agency)
                } else {
                    it.onComplete()
                }

            } else {
                it.onComplete()
            }
        }

    @SuppressLint("ApplySharedPref")
    override fun savePreferredAgency(agency: Agency) : Completable =
            Completable.fromAction {
                // commit() writes synchronously, so the Completable finishes only after the value
                // is stored.
                preference.edit()
                        .putString(KEY_PREFERRED_AGENCY, agencyAdapter.toJson(agency))
                        .commit()
            }

    @SuppressLint("ApplySharedPref")
    override fun clear(): Completable =
            Completable.fromAction {
                // Removes every key in this preferences file, not only the agency entry.
                preference.edit()
                        .clear()
                        .commit()
            }
}

/*
 * Contract for storing and reading back one preferred agency, where an absent agency is an empty
 * Maybe.
 */
package com.cynenix.publictransport.cache

import com.cynenix.clearable.Clearable
import com.cynenix.publictransport.models.agency.Agency
import io.reactivex.Completable
import io.reactivex.Maybe

interface AgencyCache : Clearable {

    fun getPreferredAgency() : Maybe<Agency>
    fun savePreferredAgency(agency: Agency) : Completable
}

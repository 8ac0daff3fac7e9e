package com.cynenix.user.models

import android.os.Parcelable

/**
 * Subclasses supply the fields and Parcelable support; only description and expiration may be
 * null.
 */
abstract class MobilityBenefitsBenefit : Parcelable {
    abstract val description: String?
    abstract val expiration: String?
    abstract val msps: List<MobilityBenefitsMsp>
    abstract val name: String
}

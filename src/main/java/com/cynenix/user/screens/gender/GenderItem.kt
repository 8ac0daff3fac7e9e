/*
 * Pairs a Gender with its localized label and maps salutation strings to indexes in the list built
 * by getGenderList, which GenderAdapter shows.
 */
package com.cynenix.user.screens.gender

import android.content.Context
import androidx.annotation.Keep
import com.cynenix.user.R

@Keep
data class GenderItem(val gender: Gender, val displayName: String) {
    companion object {
        /**
         * These match the order in getGenderList: UNDEFINED 0, MR 1, MS 2, MX 3.
         */
        const val MR_POSITION = 1
        const val MS_POSITION = 2
        const val MX_POSITION = 3

        /**
         * Matching is exact, so any other string, lowercase "mr" included, yields 0, the UNDEFINED
         * entry.
         */
        @JvmStatic
        fun getPosition(salutation: String) = when (salutation) {
            "MR" -> MR_POSITION
            "MS" -> MS_POSITION
            "MX" -> MX_POSITION
            else -> 0
        }

        @JvmStatic
        fun getGenderList(context: Context) = listOf(
            GenderItem(Gender.UNDEFINED, context.getString(R.string.user_profile_show_label_no_gender)),
            GenderItem(Gender.MR, context.getString(R.string.user_profile_edit_select_gender_male)),
            GenderItem(Gender.MS, context.getString(R.string.user_profile_edit_select_gender_female)),
            GenderItem(Gender.MX, context.getString(R.string.user_profile_edit_select_gender_diverse))
        )
    }

    /**
     * Equality and hash use only gender, so two MR items with different labels compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is GenderItem && gender == other.gender
    }

    override fun hashCode(): Int {
        return gender.hashCode()
    }

    override fun toString(): String = displayName
}

/*
 * Drives the profile screens through PayUserApp, whose begin and end run around each test. Its
 * user profile map is the stored profile, seeded with a first and last name before each test.
 * Tests open the profile from the account tab, by intent with a set of UserRequirement values, or
 * by a deep link, and then fill fields with type and pickBirthDate. After tapping save, they check
 * either the stored profile and the account, or the field errors. loaded waits until the seeded
 * first name shows, so typing happens after the form shows the stored profile.
 */
package com.cynenix.user

import android.app.Activity
import android.app.DatePickerDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cynenix.kvv.KvvApplication
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.pay.PayUserApp
import com.cynenix.pay.PayUserApp.Companion.await
import com.cynenix.pay.PayUserApp.Companion.waitFor
import com.cynenix.user.screens.UserProfileFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.EnumSet

/**
 * From the app's start, signed in: the personal profile from the Account tab, edited with the
 * country picker and the date picker; the rules a save must pass, with the fields a booking
 * requires, and an address saved without a country from the add_personal_data link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class UserProfileTest {

    /**
     * A new harness for each test instance.
     */
    private val app = PayUserApp()

    @Before
    fun start() {
        app.begin()
        // loaded and the deep link test wait for this first name to appear in the form.
        app.user.profile["firstname"] = "Ada"
        app.user.profile["lastname"] = "Byron"
    }

    @After
    fun stop() = app.end()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Tapping the birth date field opens a DatePickerDialog, taken as the latest dialog shown.
     */
    private fun Activity.pickBirthDate(year: Int, month: Int, day: Int) {
        app.tap(findViewById(R.id.birthDate))
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // month is zero-based, as in Calendar: Calendar.MAY is 4 and is saved as "1990-05-17".
        picker.updateDate(year, month, day)
        app.tap(picker.getButton(DatePickerDialog.BUTTON_POSITIVE))
    }

    /**
     * Returns the receiver, so it can be chained onto the activity that is opened.
     */
    private fun <A : Activity> A.loaded(): A = also { waitFor("the profile") { findViewById<EditText>(R.id.firstname).text.toString() == "Ada" } }

    @Test
    fun j58EditedProfileIsSavedToTheBackendAndTheAccount() {
        val shown = app.openAccountEntry(com.cynenix.R.string.mobility_account_profile_data_label)
        // Waits for the loaded email before tapping edit, so the edit screen opens on a loaded
        // profile.
        waitFor("the profile") { shown.requireView().findViewById<TextView>(R.id.emailAddress).text.toString() == "ada@example.org" }
        app.tap(shown.requireView().findViewById(R.id.toolbarEdit))
        // The profile activity started from the main activity.
        val profile = app.next<UserProfileActivity>(app.main).loaded()

        profile.type(R.id.lastname, "Lovelace")
        profile.type(R.id.streetAddress, "Kaiserstraße 1")
        profile.type(R.id.postalcode, "76133")
        profile.type(R.id.city, "Karlsruhe")
        app.tap(profile.findViewById(R.id.country))
        // Picks the country by its code, which is saved as countryCode.
        app.pickCountry(profile, "DE")
        profile.pickBirthDate(1990, Calendar.MAY, 17)
        app.tap(profile.findViewById(R.id.toolbarSave))

        // The activity finishing marks a completed save.
        waitFor("the save") { profile.isFinishing }
        assertEquals("Lovelace", app.user.profile["lastname"])
        assertEquals("1990-05-17", app.user.profile["birthDate"])
        val address = app.user.profile["privateAddress"] as Map<*, *>
        assertEquals(listOf("Kaiserstraße 1", "76133", "Karlsruhe", "DE"),
            listOf(address["streetAddress"], address["postalCode"], address["city"], address["countryCode"]))
        // The local account is updated along with the backend profile.
        val account = app.main.accountManager.getUserInfo()!!
        assertEquals("Lovelace", account.lastname)
        assertEquals("DE", account.address.countryCode)
    }

    @Test
    fun underageBirthDateShortPostalCodeAndMissingRequiredFieldsAreNotSaved() {
        // the profile as a booking that requires an address and a birth date opens it
        val profile = app.start<UserProfileActivity>(
            UserProfileActivity.createIntent(app.main, EnumSet.of(UserRequirement.ADDRESS, UserRequirement.BIRTHDATE))
        ).loaded()
        // A birth date exactly 17 years before today counts as underage.
        val today = Calendar.getInstance()
        profile.pickBirthDate(today.get(Calendar.YEAR) - 17, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        // Four digits are too short for the postal code.
        profile.type(R.id.postalcode, "7613")

        app.tap(profile.findViewById(R.id.toolbarSave))

        assertEquals(profile.getString(R.string.user_profile_edit_label_error_underaged_user), profile.findViewById<EditText>(R.id.birthDate).error)
        assertEquals(profile.getString(R.string.user_profile_edit_label_error_too_short), profile.findViewById<EditText>(R.id.postalcode).error)
        // The street is required because the intent asked for ADDRESS and the field was left
        // empty.
        assertEquals(profile.getString(R.string.user_profile_edit_label_error_mandatory_field), profile.findViewById<EditText>(R.id.streetAddress).error)
        assertFalse(profile.isFinishing)
        // A refused save stores nothing, not even the valid fields.
        assertNull(app.user.profile["birthDate"])
    }

    @Test
    fun requiredPhoneOfSpacesAloneIsNotSaved() {
        val profile = app.start<UserProfileActivity>(
            UserProfileActivity.createIntent(app.main, EnumSet.of(UserRequirement.PHONE))
        ).loaded()
        // Only spaces count as an empty required phone.
        profile.type(R.id.phone, "   ")

        app.tap(profile.findViewById(R.id.toolbarSave))

        assertEquals(profile.getString(R.string.user_profile_edit_label_error_mandatory_field), profile.findViewById<EditText>(R.id.phone).error)
        assertFalse(profile.isFinishing)
    }

    @Test
    fun addressWithoutAPickedCountryIsSavedWithoutOne() {
        val linked = app.open<BottomNavigationActivity>("wl.kvv://add_personal_data")
        // Returns the fragment once the navigation's current screen is the profile.
        val profile = await("the profile") { linked.navigationManager.current() as? UserProfileFragment }
        // The view may still be null, and the safe calls then give the string "null", so the wait
        // goes on.
        waitFor("the profile") { profile.view?.findViewById<EditText>(R.id.firstname)?.text.toString() == "Ada" }
        linked.type(R.id.streetAddress, "Kaiserstraße 1")
        linked.type(R.id.postalcode, "76133")
        linked.type(R.id.city, "Karlsruhe")

        app.tap(profile.requireView().findViewById(R.id.toolbarSave))

        waitFor("the save") { app.user.profile["privateAddress"] != null }
        // With no country picked, the address is saved with an empty countryCode rather than
        // without one.
        assertEquals("", (app.user.profile["privateAddress"] as Map<*, *>)["countryCode"])
    }
}

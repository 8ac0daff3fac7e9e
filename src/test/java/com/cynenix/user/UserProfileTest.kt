package com.cynenix.user

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.cynenix.pay.PayUserTestApp
import com.cynenix.pay.PayUserTestApp.Companion.waitFor
import com.cynenix.theme.selectcountry.SelectCountryActivity

import java.util.Calendar
import java.util.EnumSet
import java.util.Locale

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * J58: the user's personal profile, loaded from the backend and edited with the country picker
 * and the date picker; the rules a save must pass.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PayUserTestApp::class)
class UserProfileTest {

    private val app = (RuntimeEnvironment.getApplication() as PayUserTestApp).signIn()

    @After
    fun tearDown() = app.stop()

    private fun openProfile(): Activity {
        app.user.profile["firstname"] = "Ada"
        app.user.profile["lastname"] = "Byron"
        val intent = UserProfileActivity.createIntent(app, EnumSet.of(UserRequirement.ADDRESS, UserRequirement.BIRTHDATE))
        val activity = Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<EditText>(R.id.firstname).text.toString() == "Ada" }
        return activity
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.pickBirthDate(year: Int, month: Int, day: Int) {
        findViewById<View>(R.id.birthDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun editedProfileIsSavedToTheBackendAndTheAccount() {
        val profile = openProfile()
        assertEquals("ada@example.org", profile.findViewById<TextView>(R.id.emailAddress).text.toString())

        profile.type(R.id.lastname, "Lovelace")
        profile.type(R.id.streetAddress, "Kaiserstraße 1")
        profile.type(R.id.postalcode, "76133")
        profile.type(R.id.city, "Karlsruhe")
        profile.findViewById<View>(R.id.country).performClick()
        val picker = shadowOf(profile).nextStartedActivity
        assertEquals(SelectCountryActivity::class.java.name, picker.component!!.className)
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("result_locale", Locale("", "DE")))
        profile.pickBirthDate(1990, Calendar.MAY, 17)
        profile.findViewById<View>(R.id.toolbarSave).performClick()

        waitFor { profile.isFinishing }
        assertEquals("Lovelace", app.user.profile["lastname"])
        assertEquals("1990-05-17", app.user.profile["birthDate"])
        val address = app.user.profile["privateAddress"] as Map<*, *>
        assertEquals(listOf("Kaiserstraße 1", "76133", "Karlsruhe", "DE"),
            listOf(address["streetAddress"], address["postalCode"], address["city"], address["countryCode"]))
        val account = app.accountManager.getUserInfo()!!
        assertEquals("Lovelace", account.lastname)
        assertEquals("DE", account.address.countryCode)
    }

    @Test
    fun underageBirthDateShortPostalCodeAndMissingRequiredFieldsAreNotSaved() {
        val profile = openProfile()
        val today = Calendar.getInstance()
        profile.pickBirthDate(today.get(Calendar.YEAR) - 17, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        profile.type(R.id.postalcode, "7613")

        profile.findViewById<View>(R.id.toolbarSave).performClick()

        assertEquals(profile.getString(R.string.user_profile_edit_label_error_underaged_user),
            profile.findViewById<EditText>(R.id.birthDate).error)
        assertEquals(profile.getString(R.string.user_profile_edit_label_error_too_short),
            profile.findViewById<EditText>(R.id.postalcode).error)
        assertEquals(profile.getString(R.string.user_profile_edit_label_error_mandatory_field),
            profile.findViewById<EditText>(R.id.streetAddress).error)
        waitFor { true }
        assertFalse(profile.isFinishing)
        assertNull(app.user.profile["birthDate"])
    }

    @Test
    fun addressWithoutAPickedCountryIsSavedWithoutOne() {
        val profile = openProfile()
        profile.type(R.id.streetAddress, "Kaiserstraße 1")
        profile.type(R.id.postalcode, "76133")
        profile.type(R.id.city, "Karlsruhe")
        profile.pickBirthDate(1990, Calendar.MAY, 17)

        profile.findViewById<View>(R.id.toolbarSave).performClick()

        waitFor { profile.isFinishing }
        assertEquals("", (app.user.profile["privateAddress"] as Map<*, *>)["countryCode"])
    }
}

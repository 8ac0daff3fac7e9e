/*
 * Shows the safety instructions from the view model's config one at a time and, after the last
 * one, asks the view model to start a rental. onCreate reads the provider id and prerequisite
 * result from the intent, binds the views, passes the provider id to the view model, and then
 * wires the button and the observers. Each button press moves the current instruction and the
 * last-instruction flag along in the view model's LiveData, and observers redraw the title,
 * description, image and button label. A booking observer shows a loading dialog while the booking
 * is pending, opens RiderActivity on success and shows an error dialog on failure.
 */
package com.cynenix.scootersharing.screen.safety

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.cynenix.utils.getDrawableCompat
import com.cynenix.scootersharing.R
import com.cynenix.scootersharing.io.model.response.BookingResponse
import com.cynenix.scootersharing.screen.PrerequisiteInfo
import com.cynenix.scootersharing.screen.rider.RiderActivity
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.tools.Resource
import com.cynenix.ui.dialog.DialogHandler
import com.cynenix.ui.loading.LoadingDialog
import com.cynenix.utils.observe
import dagger.android.support.DaggerAppCompatActivity
import java.io.IOException
import javax.inject.Inject
import timber.log.Timber

class SafetyInstructionActivity :
    DaggerAppCompatActivity(),
    ThemeDialogClickListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The lazy has no locking and reads viewModelFactory on first access, so it must only be
     * touched on the main thread after injection, from onCreate onward.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(SafetyInstructionViewModel::class.java)
    }

    lateinit var imageView: ImageView
    lateinit var tileTextView: TextView
    lateinit var descriptionTextView: TextView
    lateinit var button: ThemeButton
    lateinit var prerequisiteInfo: PrerequisiteInfo
    lateinit var providerId: String
    var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scooter_sharing_activity_safety_instruction)

        // The cast throws if this extra is absent or null, so callers must pass a non-null
        // PrerequisiteInfo even though intent() accepts null.
        prerequisiteInfo = intent.getSerializableExtra(EXTRA_KEY_PREREQUISITE_RESULT) as PrerequisiteInfo
        providerId = intent.getStringExtra(EXTRA_KEY_PROVIDER_ID)
            ?: throw IllegalArgumentException("No providerId info in extras")

        findViewById<ImageView>(R.id.activitySafetyInstructionCancelButton)
            .setOnClickListener { finish() }
        button = findViewById(R.id.activitySafetyInstructionButton)
        tileTextView = findViewById(R.id.activitySafetyInstructionTitle)
        descriptionTextView = findViewById(R.id.activitySafetyInstructionDescription)
        imageView = findViewById(R.id.activitySafetyInstructionImage)

        // Views are bound before the observers are registered because an observer may fire at once
        // and write to them.
        init()
        initButton()
        initObservers()
    }

    private fun init() {
        viewModel.initProviderId(providerId)
    }

    private fun initButton() {
        button.setOnClickListener {
            // On the last instruction the button starts the rental instead of moving to the next
            // instruction.
            if (viewModel.lastInstruction.value == true) {
                viewModel.clickedStartRental(prerequisiteInfo)
            } else {
                // next
                val index = viewModel.config.safetyInstructions
                    .indexOfFirst { it == viewModel._safetyInstruction.value }
                // No instruction is shown yet, so the first one is shown. first() throws on an
                // empty list, and a one-item list is already on its last instruction.
                if (index < 0) {
                    viewModel._safetyInstruction.value = viewModel.config.safetyInstructions.first()
                    viewModel._lastInstruction.value = viewModel.config.safetyInstructions.size <= 1
                } else if (index + 1 >= viewModel.config.safetyInstructions.size) {
                    viewModel._lastInstruction.value = true
                } else {
                    val i = index + 1
                    viewModel._safetyInstruction.value = viewModel.config.safetyInstructions[i]
                    // With three instructions, moving from index 0 makes i 1 and last false.
                    // Moving from index 1 makes i 2 and last true, which relabels the button to
                    // start rental.
                    viewModel._lastInstruction.value = viewModel.config.safetyInstructions.size - 1 == i
                }
            }
        }
    }

    private fun initObservers() {
        viewModel.safetyInstruction.observe(this) { instruction ->
            tileTextView.text = getString(instruction.title())
            descriptionTextView.text = getString(instruction.description())
            imageView.setImageDrawable(getDrawableCompat(instruction.image()))
        }
        viewModel.lastInstruction.observe(this) { last ->
            button.text = if (last) {
                getString(R.string.scooter_sharing_safety_instruction_start_rental)
            } else {
                getString(R.string.scooter_sharing_safety_instruction_next)
            }
        }
        // LOADING shows a loading dialog, and every other status dismisses it before the result is
        // handled.
        viewModel.booking.observe(this) { resource: Resource<BookingResponse> ->
            if (resource.status == Resource.Status.LOADING) {
                loadingDialog = LoadingDialog.show(this)
            } else {
                loadingDialog?.dismiss()
            }
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    resource.data?.run {
                        // Hands the booking response to the rider screen and closes this one, so
                        // going back does not return here.
                        startActivity(RiderActivity.intent(this@SafetyInstructionActivity, providerId, this, false))
                        finish()
                    } ?: Timber.e("Status success but no response data!")
                }
                Resource.Status.ERROR -> {
                    resource.cause?.run {
                        loadingDialog?.dismiss()
                        // Network failures get a generic title and message. Any other error shows
                        // its own localized message with no title.
                        val isIoErrpr = this is IOException
                        val errorMessage = if (isIoErrpr) getString(R.string.msp_general_error_description) else localizedMessage
                        val errorTitle = if (isIoErrpr) getString(R.string.msp_template_general_error_title) else null
                        DialogHandler.showSmallDialog(
                            errorTitle,
                            errorMessage,
                            this@SafetyInstructionActivity,
                            "error_dialog"
                        )
                    }
                }
                Resource.Status.LOADING -> Unit
            }
        }
    }

    /**
     * These listener methods take no action for any tag, including the error dialog's.
     */
    override fun onDialogCancel(tag: String?) {}

    override fun onSecondaryClick(tag: String?) {}

    override fun onPrimaryClick(tag: String?, extra: Bundle?) {}

    override fun onTernaryClick(tag: String?) {}

    companion object {

        private const val EXTRA_KEY_PROVIDER_ID = "intent_prerequisite_provider_id"
        private const val EXTRA_KEY_PREREQUISITE_RESULT = "intent_prerequisite_check_result"

        /**
         * Both extras are read back in onCreate under these same keys.
         */
        fun intent(context: Context?, providerId: String, prerequisiteCheckResult: PrerequisiteInfo?) =
            Intent(context, SafetyInstructionActivity::class.java).apply {
                putExtra(EXTRA_KEY_PROVIDER_ID, providerId)
                putExtra(EXTRA_KEY_PREREQUISITE_RESULT, prerequisiteCheckResult)
            }
    }
}

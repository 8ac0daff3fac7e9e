/*
 * Shows a consent dialog in a bottom sheet. The dialog arrives as a Parcelable in the fragment
 * arguments. Its blocks are listed in a RecyclerView placed inside a ThemeActionSheet, and its
 * title, body and button labels fill the sheet. Pressing a button sends the dialog id, that
 * button's id and the list adapter's dialogBlockResponses to the view model, then dismisses the
 * sheet. Dagger injects the view-model factory in onAttach, before the view model is first read in
 * a button click.
 */
package com.cynenix.mobility.screens.userconsent

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.core.os.bundleOf
import com.cynenix.R
import com.cynenix.theme.widget.ThemeActionSheet
import com.cynenix.user.models.UserConsentDialog

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

class UserConsentBottomSheetDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private const val BUNDLE_PARAM_USER_DIALOG = "BUNDLE_PARAM_USER_DIALOG"

        /**
         * Use this factory to create the fragment: it stores the dialog in the arguments, which
         * onCreate requires.
         */
        fun create(userConsentDialog: UserConsentDialog) = UserConsentBottomSheetDialogFragment().apply {
            arguments = bundleOf(BUNDLE_PARAM_USER_DIALOG to userConsentDialog)
        }
    }

    private lateinit var userConsentDialog: UserConsentDialog

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is filled before any lifecycle
        // code can read it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ThemeTransparentBottomSheetDialog)
        // Throws IllegalArgumentException if the arguments or the parcelable under that key are
        // missing.
        userConsentDialog = requireNotNull(requireNotNull(arguments).getParcelable<UserConsentDialog>(BUNDLE_PARAM_USER_DIALOG))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mobility_bottom_sheet_dialog_fragment_user_consent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val themeSheet = requireView().findViewById<ThemeActionSheet>(R.id.userDialogActionSheetList)
        // The RecyclerView is built in code and given to the sheet as its content. It shares
        // listAdapter with the button handlers, which read the responses from it.
        val recyclerView = RecyclerView(requireContext())
        recyclerView.adapter = listAdapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        themeSheet.actionSheetContent = recyclerView

        requireView().findViewById<ThemeActionSheet>(R.id.userDialogActionSheetList).primaryButtonListener = (
            View.OnClickListener {
                if (::userConsentDialog.isInitialized) {
                    viewModel.sendDialogOutcome(
                        userConsentDialog.dialogId,
                        userConsentDialog.primaryButton.id,
                        listAdapter.dialogBlockResponses
                    )
                    dismiss()
                }
            }
        )
        requireView().findViewById<ThemeActionSheet>(R.id.userDialogActionSheetList).secondaryButtonListener = (
            View.OnClickListener {
                if (::userConsentDialog.isInitialized) {
                    // With no secondary button, a click here sends nothing and leaves the sheet
                    // open.
                    if (userConsentDialog.secondaryButton != null) {
                        viewModel.sendDialogOutcome(
                            userConsentDialog.dialogId,
                            requireNotNull(userConsentDialog.secondaryButton).id,
                            listAdapter.dialogBlockResponses)
                        dismiss()
                    }
                }
            }
        )
        val userDialogActionSheet = requireView().findViewById<ThemeActionSheet>(R.id.userDialogActionSheetList)
        userDialogActionSheet.titleText = userConsentDialog.title
        userDialogActionSheet.subtitleText = userConsentDialog.body
        userDialogActionSheet.primaryButtonText = userConsentDialog.primaryButton.title
        userDialogActionSheet.secondaryButtonText = userConsentDialog.secondaryButton?.title
        requireView().findViewById<ThemeActionSheet>(R.id.userDialogActionSheetList).primaryButtonDisabledUntilPageEndIsReached = true
        // The blocks are copied into a new mutable list before being handed to the adapter.
        listAdapter.submitList(userConsentDialog.blocks.toMutableList())
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first so that peekHeight is set only once, after the
                // first layout, and not again on every later layout pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The cast holds because BottomSheetDialogFragment builds its dialog as a
                // BottomSheetDialog.
                val dialog = dialog as BottomSheetDialog
                val behavior = dialog.behavior
                // Setting the peek height to the full laid-out height of the view makes the
                // collapsed sheet show all of its content.
                behavior.peekHeight = view.height
            }
        })
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first access, which happens in a button click, well after onAttach has injected
     * viewModelFactory. The view model is scoped to this fragment.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(UserConsentViewModel::class.java)
    }

    /**
     * One adapter instance both shows the blocks and supplies dialogBlockResponses when a button
     * is pressed.
     */
    val listAdapter by lazy { UserConsentListAdapter() }
}

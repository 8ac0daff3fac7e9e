/*
 * Presents the agencies passed in its arguments under "agency_list" as a list inside a themed
 * action sheet in a bottom sheet dialog. Tapping an agency hands it to the view model's
 * updateAgencyPreference. When the view model's dismissFragmentEvent fires, the emitted agency
 * goes to a Communicator found on the context, activity or parent fragment, and the sheet closes.
 * The secondary button only dismisses.
 */
package com.cynenix.publictransport.screens.agency

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cynenix.publictransport.R
import com.cynenix.publictransport.models.agency.Agency
import com.cynenix.theme.widget.ThemeActionSheet
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class AgencyListBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Implemented by the host to receive the chosen agency, which may be null.
     */
    interface Communicator {
        fun onAgencySelectedListener(agency: Agency?)
    }

    override fun onAttach(context: Context) {
        // Injection comes first so that viewModelFactory is filled before the lazy viewModel is
        // first read.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first access. Reading it before onAttach fails, because the lateinit
     * viewModelFactory is not injected yet.
     */
    private val viewModel: AgencyListViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(AgencyListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ThemeTransparentBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.publictransport_bottom_sheet_dialog_fragment_agency_list,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listAdapter = AgencyListAdapter()
        listAdapter.selectListener = { agency ->
            viewModel.updateAgencyPreference(agency)
        }

        requireView().findViewById<ThemeActionSheet>(R.id.agencyActionSheetList).apply {
            val recyclerView = RecyclerView(requireContext()).apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = listAdapter
            }
            actionSheetContent = recyclerView
        }

        val agencies: ArrayList<Agency>? = arguments?.getParcelableArrayList("agency_list")
        // A missing bundle or key submits null, which leaves the list empty.
        listAdapter.submitList(agencies)

        requireView().findViewById<ThemeActionSheet>(R.id.agencyActionSheetList).apply {
            secondaryButtonListener = View.OnClickListener { dismiss() }
        }

        // Bound to viewLifecycleOwner so that the observer stops when the view is destroyed.
        viewModel.dismissFragmentEvent.observe(viewLifecycleOwner, Observer { agency ->
            val communicator: Communicator = when {
                context is Communicator ->
                    context as Communicator
                activity is Communicator ->
                    activity as Communicator
                parentFragment is Communicator ->
                    parentFragment as Communicator
                else ->
                    throw IllegalStateException("The Activity or the ParentFragment using this fragment must implement the ${Communicator::class.java} interface")
            }
            communicator.onAgencySelectedListener(agency)
            dismiss()
        })
    }

    companion object
}

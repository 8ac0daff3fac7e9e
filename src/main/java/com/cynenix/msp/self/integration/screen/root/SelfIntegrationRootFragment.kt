/*
 * Hosts one child screen at a time in the self_integration_root container, chosen from the point
 * that the provider's map searchable reports as selected. The configuration comes from the
 * fragment arguments, and its providerId prefixes every child tag. onCreateView builds the tags
 * and shows an empty state. onViewCreated then observes selectedPoint to swap in the empty,
 * vehicle or station child and hand it the detail response. It also observes selectedPointWalk and
 * forwards each walk to whichever vehicle or station child is found by tag.
 */
package com.cynenix.msp.self.integration.screen.root

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.firebase.database.Transaction
import com.cynenix.firebase.msp.model.StationPoint
import com.cynenix.firebase.msp.model.VehiclePoint
import com.cynenix.msp.points.PointsDetailResponse
import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.msp.screens.empty.EmptyStateFragment
import com.cynenix.msp.self.SelfIntegrationMapSearchable
import com.cynenix.msp.self.SelfIntegrationProvider
import com.cynenix.msp.self.integration.R
import com.cynenix.msp.self.integration.configuration.SelfIntegrationConfiguration
import com.cynenix.msp.self.integration.screen.WalkUpdatable
import com.cynenix.msp.self.integration.screen.station.SelfIntegrationStationFragment
import com.cynenix.msp.self.integration.screen.vehicle.SelfIntegrationVehicleFragment
import com.cynenix.utils.observe
import dagger.android.support.DaggerFragment
import javax.inject.Inject

class SelfIntegrationRootFragment : DaggerFragment(),
    OnVehicleClickedListener {

    companion object {
        /**
         * Key the configuration must be stored under in this fragment's arguments.
         */
        const val ARG_SELF_INTEGRATION_CONFIGURATION = "selfIntegrationConfiguration"
    }

    @Inject lateinit var selfIntegrationProvider: SelfIntegrationProvider

    /**
     * Read lazily on first access and then cached; throws IllegalStateException if the arguments
     * are missing or lack the key.
     */
    val selfIntegrationConfiguration by lazy {
        arguments?.getParcelable<SelfIntegrationConfiguration>(
            ARG_SELF_INTEGRATION_CONFIGURATION
        ) ?: throw IllegalStateException("Missing SelfIntegrationConfiguration")
    }

    /**
     * Looked up by providerId on first use; a null result throws IllegalArgumentException.
     */
    private val mapSearchable: SelfIntegrationMapSearchable by lazy {
        selfIntegrationProvider.getSelfIntegrationMapSearchable(selfIntegrationConfiguration.providerId) ?: throw IllegalArgumentException("Didn't register the Self Integration Map Searcheable with it's provider.")
    }

    /**
     * Set in onCreateView; calling clicked or replaceFragment before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tagFragmentEmpty: String
    private lateinit var tagFragmentVehicle: String
    private lateinit var tagFragmentStation: String

    /**
     * Shows a vehicle child for a clicked vehicle by wrapping the model in a SuccessVehicle
     * response; it passes true where the selectedPoint path passes false.
     */
    override fun clicked(detailVehicleModel: DetailVehicleModel) {
        getVehicleFragment().also {
            childFragmentManager.beginTransaction()
                .replace(R.id.self_integration_root, it, tagFragmentVehicle)
                .commit()
            // commit() only schedules the transaction, so the state is pushed to the instance
            // before it is necessarily attached.
            it.pushCurrentState(PointsDetailResponse.SuccessVehicle(detailVehicleModel), true)
        }
    }

    /**
     * Returns a new instance on every call; the configuration is stored under a literal key rather
     * than ARG_SELF_INTEGRATION_CONFIGURATION.
     */
    fun getVehicleFragment() =
        SelfIntegrationVehicleFragment().apply {
            arguments = Bundle().apply {
                putParcelable("com.cynenix.msp.self.integration.SelfIntegrationConfiguration", this@SelfIntegrationRootFragment.selfIntegrationConfiguration)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // For providerId "bike", the tags are "bikeemptyFragment", "bikevehicleFragment" and
        // "bikestationFragment".
        tagFragmentEmpty = "${selfIntegrationConfiguration.providerId}emptyFragment"
        tagFragmentVehicle = "${selfIntegrationConfiguration.providerId}vehicleFragment"
        tagFragmentStation = "${selfIntegrationConfiguration.providerId}stationFragment"
        // The empty state is requested before the layout is inflated, so it is in place when the
        // view first appears.
        replaceFragment(tagFragmentEmpty) {
            EmptyStateFragment.newInstance(selfIntegrationConfiguration.providerType)
        }
        return inflater.inflate(R.layout.self_integration_fragment_root, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null emission restores the empty state; otherwise the pair holds the point and its
        // detail response.
        mapSearchable.selectedPoint.observe(viewLifecycleOwner) { selectedPointResponse ->
            if (selectedPointResponse == null) {
                replaceFragment(tagFragmentEmpty) {
                    EmptyStateFragment.newInstance(selfIntegrationConfiguration.providerType)
                }
            } else {
                val point = selectedPointResponse.first
                val detailResponse = selectedPointResponse.second

                // A point that is neither VehiclePoint nor StationPoint leaves the current child
                // as it is.
                when (point) {
                    is VehiclePoint -> {
                        getVehicleFragment().also { selfIntegrationVehicleFragment ->
                            childFragmentManager.beginTransaction()
                                .replace(R.id.self_integration_root, selfIntegrationVehicleFragment, tagFragmentVehicle)
                                .commit()
                            selfIntegrationVehicleFragment.pushCurrentState(detailResponse, false)
                        }
                    }
                    is StationPoint -> {
                        // Configured like the vehicle child; detailResponseSubject receives the
                        // response right after the commit is scheduled.
                        SelfIntegrationStationFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable("com.cynenix.msp.self.integration.SelfIntegrationConfiguration", this@SelfIntegrationRootFragment.selfIntegrationConfiguration)
                            }
                            this@SelfIntegrationRootFragment.childFragmentManager.beginTransaction()
                                .replace(R.id.self_integration_root, this, tagFragmentStation)
                                .commit()
                            detailResponseSubject.onNext(detailResponse)
                        }
                    }
                }
            }
        }

        // Both tags are tried; a child that is absent or not WalkUpdatable is skipped through the
        // safe cast.
        mapSearchable.selectedPointWalk.observe(viewLifecycleOwner) { walk ->
            (childFragmentManager.findFragmentByTag(tagFragmentVehicle) as? WalkUpdatable)?.updateWalk(walk)
            (childFragmentManager.findFragmentByTag(tagFragmentStation) as? WalkUpdatable)?.updateWalk(walk)
        }
    }

    /**
     * Passes the fragment found under the tag and the factory to
     * Transaction.recreateFragmentIfRequired, then puts whatever it returns into the container
     * under that same tag.
     */
    fun <T : Fragment> replaceFragment(tag: String, factory: () -> T) = Transaction
        .recreateFragmentIfRequired(childFragmentManager.findFragmentByTag(tag), factory)
        .also { newFragment ->
            childFragmentManager.beginTransaction()
                .replace(R.id.self_integration_root, newFragment, tag)
                .commit()
        }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

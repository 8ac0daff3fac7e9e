/*
 * Shows the account screen: a login panel, a header of linked organisations and their benefit
 * programs, and a list of injected navigation entries. Two LiveData streams from AccountViewModel
 * drive it. The benefits state fills the header, the link-organisation row and the error snackbar,
 * while user info fills the login panel and rebuilds the list. Clicks go to small helper classes
 * that read the fragment's viewModel and call navigateToFragment, which pushes screens through
 * whichever host implements FragmentNavigation. Data reloads on every resume and on
 * swipe-to-refresh, and each benefits update ends the refresh spinner.
 */
package com.cynenix.mobility.screens.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.cynenix.AccountNavigation
import com.cynenix.R
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.theme.widget.inflate
import com.cynenix.mobility.tools.ThrottledCallback
import com.cynenix.mobility.tools.WebViewFragment
import com.cynenix.msp.AccountNavigationItem
import com.cynenix.navigation.FragmentNavigation
import com.cynenix.network.Version
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment
import com.cynenix.theme.model.MoBeBenefitsEmpty
import com.cynenix.theme.model.MoBeProgram
import com.cynenix.theme.model.MoBeProgramAllowance
import com.cynenix.theme.model.MoBeProgramDiscount
import com.cynenix.theme.model.MoBeProgramEmpty
import com.cynenix.theme.widget.ThemeLoginPanel
import com.cynenix.theme.widget.ThemeMoBeHeader
import com.cynenix.theme.widget.ThemeOneLineListItem
import com.cynenix.user.models.MobilityBenefitsBenefitAllowance
import com.cynenix.user.models.MobilityBenefitsBenefitDiscount
import com.squareup.picasso.Picasso

import dagger.android.support.DaggerFragment

import java.net.UnknownHostException

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

class AccountFragment : DaggerFragment(), AccountNavigation, ThemeDialogClickListener {

    @Inject lateinit var accountNavigationItem: Set<@JvmSuppressWildcards AccountNavigationItem>
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var version: Version

    /**
     * Public so the helper listeners can reach it; created on first use without locking, which
     * relies on only the main thread touching it.
     */
    val viewModel: AccountViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(AccountViewModel::class.java)
    }
    val adapter: AccountAdapter = AccountAdapter()
    /**
     * Picasso holds its targets weakly, so this field keeps the current target reachable; it is
     * cleared with the view in onDestroyView.
     */
    private var userImageTarget: UserImageTarget? = null

    companion object {}

    /**
     * Looks for a FragmentNavigation in order: context, then host activity, then parent fragment.
     * The first match pushes the screen, and if none implements it an IllegalStateException is
     * thrown.
     */
    override fun navigateToFragment(fragment: Fragment) {
        val navigationFragment = if (context is FragmentNavigation) {
            context as FragmentNavigation
        } else if (activity is FragmentNavigation) {
            activity as FragmentNavigation
        } else if (parentFragment is FragmentNavigation) {
            parentFragment as FragmentNavigation
        } else {
            throw IllegalStateException(
                "The Activity or the ParentFragment using this fragment must implement " +
                    "the ${FragmentNavigation::class.java} interface")
        }
        navigationFragment.pushFragment(fragment)
    }

    override fun logout() {
        viewModel.logout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Yields null when no container is passed.
        return container?.inflate(R.layout.fragment_account, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        userImageTarget = null
    }

    /**
     * Dismissing a dialog needs no action, and onSecondaryClick and onTernaryClick likewise do
     * nothing.
     */
    override fun onDialogCancel(tag: String?) = Unit

    /**
     * Only reacts to the dialog tagged too_many_failed_tries, which the link-organisation row
     * shows. The state is checked again at click time, and if it is still blocked the contact link
     * opens in a web view with the no-benefits title.
     */
    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        when (tag) {
            "too_many_failed_tries" -> {
                val moBeState = viewModel._mobilityBenefits.value
                if (moBeState is AccountViewModel.Success) {
                    if (moBeState.mobilityBenefits.state == "blocked") {
                        val keys = moBeState.mobilityBenefits.links
                        navigateToFragment(
                            WebViewFragment.instance(
                                keys?.contact,
                                getString(R.string.mobe_no_mobility_benefits_title))
                        )
                    }
                }
            }
        }
    }

    override fun onSecondaryClick(tag: String?) {
    }

    override fun onTernaryClick(tag: String?) {
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen comes back, for instance after returning from the
        // link-organisation activity; the observers below then redraw.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val swipeContainer: SwipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)

        recyclerView.adapter = this.adapter

        // The item's own onClick gets the current login state and this fragment as the
        // AccountNavigation to act through; 600L is the value handed to ThrottledCallback.
        this.adapter.entryClickListener = ThrottledCallback<AccountAdapter.Entry.AccountItem>(600L) { item ->
            item.accountNavigationItem.onClick?.invoke(viewModel.isLoggedIn(), this)
        }

        view
            .findViewById<ThemeMoBeHeader>(R.id.moBeHeader)
            .linkOrganizationCard
            .setOnClickListener(LinkOrganisationClickListener(this))

        // Resolves a program id by finding the organisation that owns it, then the program inside
        // it. If nothing matches, the detail screen still opens with an empty benefit list and
        // null names and logo. The empty-benefits handler below does the same lookup.
        view
            .findViewById<ThemeMoBeHeader>(R.id.moBeHeader).onProgramClicked = { programId ->
                val mobilityBenefits = (viewModel.moBeState as? AccountViewModel.Success)?.mobilityBenefits
                val organization = mobilityBenefits?.organizations?.find { org ->
                    org.programs.any { it.id == programId }
                }
                val program = organization?.programs?.find { it.id == programId }

                navigateToFragment(
                    MoBeDetailFragment.instance(
                        program?.benefits ?: emptyList(),
                        organization?.name,
                        program?.name,
                        organization?.logoUrl,
                        mobilityBenefits?.links
                    )
                )
            }

        // MoBeProgramEmpty entries are built with the organisation id, and
        // OrganisationDetailAction matches its argument against organisation ids.
        view
            .findViewById<ThemeMoBeHeader>(R.id.moBeHeader)
            .onEmptyProgramClicked = (OrganisationDetailAction(this))

        view
            .findViewById<ThemeMoBeHeader>(R.id.moBeHeader).onEmptyBenefitsClicked = { programId ->
                val mobilityBenefits = (viewModel.moBeState as? AccountViewModel.Success)?.mobilityBenefits
                val organization = mobilityBenefits?.organizations?.find { org ->
                    org.programs.any { it.id == programId }
                }
                val program = organization?.programs?.find { it.id == programId }

                navigateToFragment(
                    MoBeDetailFragment.instance(
                        program?.benefits ?: emptyList(),
                        organization?.name,
                        program?.name,
                        organization?.logoUrl,
                        mobilityBenefits?.links
                    )
                )
            }

        // The refresh spinner moves from offset 0 down to the xl vertical spacing, truncated to
        // whole pixels by toInt.
        val navigationSize = resources.getDimension(R.dimen.theme_vertical_spacing_xl).toInt()
        swipeContainer.setProgressViewOffset(false, 0, navigationSize)

        swipeContainer.setOnRefreshListener { viewModel.refresh() }

        // When the account is blocked, a dialog appears instead of the link activity; its tag
        // too_many_failed_tries is the one onPrimaryClick handles. Otherwise the activity receives
        // the links as keys and whether the QR scanner may show, defaulting to null and false when
        // the state is not Success.
        view.findViewById<ThemeOneLineListItem>(R.id.linkAdditionalOrganisation).setOnClickListener {
            val moBeState = viewModel._mobilityBenefits.value
            if (moBeState is AccountViewModel.Success && moBeState.mobilityBenefits.state == "blocked") {
                ThemeDialogFragment.createInstance(
                    getString(R.string.mobe_error_too_many_tries),
                    getString(R.string.mobe_error_too_many_tries_description),
                    getString(R.string.mobe_error_contact_customer_service),
                    getString(R.string.mobe_cancel),
                    null,
                    "too_many_failed_tries",
                    null
                ).apply {
                    show(childFragmentManager, "too_many_failed_tries")
                }
            } else {
                startActivity(Intent(requireContext(), MoBeLinkOrganisationActivity::class.java).apply {
                    val (keys, showQrCodeScanner) = ((viewModel.moBeState as? AccountViewModel.Success)?.mobilityBenefits?.let {
                        Pair(
                            it.links,
                            it.flags?.accountLinkingQRCode == true
                        )
                    } ?: Pair(null, false))

                    putExtras(
                        bundleOf(
                            "keys" to keys,
                            "qr_code_scanner_visible" to showQrCodeScanner
                        )
                    )
                })
            }
        }

        // Every emission first hides the link row, so only a Success with content and the linking
        // flag shows it again. Every emission, whatever its type, also ends the refresh spinner.
        viewModel._mobilityBenefits.observe(viewLifecycleOwner, Observer { moBeState ->
            val moBeHeader: ThemeMoBeHeader = view.findViewById<ThemeMoBeHeader>(R.id.moBeHeader)

            moBeHeader.isVisible = moBeState is AccountViewModel.Success


            view.findViewById<ThemeOneLineListItem>(R.id.linkAdditionalOrganisation).apply {
                isVisible = false
            }

            when (moBeState) {
                is AccountViewModel.Success -> {

                    val flags = moBeState
                        .mobilityBenefits
                        .flags
                    // Swipe-to-refresh is allowed only when the mandatory flags hold; the
                    // user-info observer recomputes this as well.
                    swipeContainer.isEnabled = flags?.areMandatoryFlagsEnabled() == true

                    // Each program is paired with its organisation and turned into one header
                    // tile, chosen by its first benefit. An allowance shows amountLeft against
                    // allowanceAmount, so allowanceAmount 50 gives the text "/ 50". A discount
                    // names its first msps entry, or the for-all text when msps is empty. A
                    // program with no benefit, or with another benefit type, becomes an
                    // empty-benefits tile under the organisation's name.
                    val organizations: List<MoBeProgram> = moBeState
                        .mobilityBenefits
                        .organizations.flatMap { org ->
                            org.programs.map { it to org }
                        }.map { (program, organisation) ->
                            when (val benefit = program.benefits.firstOrNull()) {
                                is MobilityBenefitsBenefitAllowance -> MoBeProgramAllowance(
                                    program.id,
                                    program.name,
                                    benefit.amountLeft,
                                    "/ ${benefit.allowanceAmount}",
                                    benefit.expiration,
                                    organisation.logoUrl
                                )
                                is MobilityBenefitsBenefitDiscount -> MoBeProgramDiscount(
                                    program.id,
                                    program.name,
                                    benefit.discountPercentage,
                                    if (benefit.msps.isEmpty()) getString(R.string.mobe_for_all) else benefit.msps.first().name,
                                    benefit.expiration,
                                    organisation.logoUrl
                                )
                                else -> MoBeBenefitsEmpty(
                                    program.id,
                                    organisation.name,
                                    getString(R.string.mobe_no_mobility_benefits_title),
                                    organisation.logoUrl
                                )
                            }
                        }
                    // Organisations with no programs get a tile keyed by the organisation id, not
                    // a program id.
                    val organizationsWithoutProgram = moBeState
                        .mobilityBenefits
                        .organizations
                        .filter { it.programs.isEmpty() }
                        .map { mobilityBenefitOrg ->
                            MoBeProgramEmpty(
                                mobilityBenefitOrg.id,
                                mobilityBenefitOrg.name,
                                getString(R.string.mobe_no_program_linked),
                                mobilityBenefitOrg.logoUrl
                            )
                        }

                    // Example: one linked organisation with accountLinking true shows the row,
                    // while no organisations or a null flags object keeps it hidden.
                    view.findViewById<ThemeOneLineListItem>(R.id.linkAdditionalOrganisation).apply {
                        isVisible =
                            (organizations + organizationsWithoutProgram).isNotEmpty() && flags?.accountLinking == true
                    }

                    // Program tiles come first, then organisations without programs.
                    moBeHeader.programs = (organizations + organizationsWithoutProgram)
                }
                is AccountViewModel.Error -> {
                    // An UnknownHostException is reported as no internet connection; every other
                    // error gets the generic message.
                    val snackBarStringId = when (moBeState.error) {
                        is UnknownHostException -> R.string.mobe_no_internet_connection
                        else -> R.string.mobe_unexpected_error
                    }
                    val snackBar = Snackbar.make(
                        view.findViewById<CoordinatorLayout>(R.id.coordinator), getString(snackBarStringId), Snackbar.LENGTH_LONG
                    )
                    snackBar.view.setBackgroundColor(getColorCompat(requireContext(), R.color.theme_backgroundSnackbar))
                    snackBar.show()
                }
            }
            swipeContainer.isRefreshing = false
        })

        // The panel's login state comes from isLoggedIn(), while the list filtering below checks
        // userInfo for null.
        viewModel._userInfo.observe(viewLifecycleOwner, Observer { userInfo ->
            val loggedIn = viewModel.isLoggedIn()

            // -- logged-in depend
            // login panel
            view.findViewById<ThemeLoginPanel>(R.id.loginPanel).apply {
                this.loggedIn = loggedIn
                // Shows first and last name when a first name exists, otherwise the email, and
                // null when there is no user info.
                nameText = (
                    userInfo?.firstname?.let { "${userInfo.firstname} ${userInfo.lastname}" }
                        ?: userInfo?.email)
                welcomeText = (getString(if (loggedIn) R.string.account_tab_welcome_text_logged_in else R.string.account_tab_welcome_text_logged_out))
                buttonText = (getString(if (loggedIn) R.string.mainmenu_logout_open_label else R.string.mainmenu_login_open_label))
                // The action captures loggedIn at this emission, so a later click logs out or logs
                // in according to that captured state.
                setButtonClickListener(
                    LoginPanelButtonAction(this@AccountFragment, loggedIn, userInfo)
                )

                // With an image URL, the image view is shown and the bitmap is loaded into a fresh
                // target stored in userImageTarget; without one, the view is hidden.
                if (userInfo?.imageUrl != null) {
                    findViewById<ImageView>(com.cynenix.theme.R.id.userImage).isVisible = true
                    Picasso.with(context)
                        .load(userInfo.imageUrl)
                        .into(UserImageTarget(this, this@AccountFragment, loggedIn, userInfo).also { userImageTarget = it })

                } else
                    findViewById<ImageView>(com.cynenix.theme.R.id.userImage).isVisible = false
            }

            // Rebuilds the whole list on each emission. Items are sorted by visibility, ALWAYS
            // items are kept, and LOGGED_IN and LOGGED_IN_DEBUG items are kept only when user info
            // exists. LOGGED_IN_DEBUG items are then dropped in release builds.
            adapter.submitList(
                accountNavigationItem
                    .sortedWith(SortFilteredComparator())
                    .filter { item ->
                        item.visibility == AccountNavigationItem.Visibility.ALWAYS ||
                            (userInfo != null &&
                                item.visibility == AccountNavigationItem.Visibility.LOGGED_IN) ||
                            (userInfo != null &&
                                item.visibility == AccountNavigationItem.Visibility.LOGGED_IN_DEBUG)
                    }
                    .filter { item ->
                        val isReleaseBuild = version.isReleaseBuild()
                        !(isReleaseBuild &&
                            item.visibility == AccountNavigationItem.Visibility.LOGGED_IN_DEBUG)
                    }
                    .groupBy { it.icon == 0 }
                    .values
                    .toList()
                    .let { list ->
                        (list[0] to list[1])
                    }.run {
                        // groupBy keeps keys in order of first appearance, so first holds the
                        // items whose icon == 0 result matches the first sorted item, and second
                        // holds the rest. Both groups are mapped the same way, with a Divider
                        // between them.
                        mutableListOf<AccountAdapter.Entry>().apply {
                            addAll(
                                first.map {
                                    // Items without a click action become plain description rows;
                                    // clickable ones become AccountItem, the type the entry click
                                    // listener receives.
                                    if (it.onClick == null) {
                                        AccountAdapter.Entry.AccountItemDescription(it)
                                    } else {
                                        AccountAdapter.Entry.AccountItem(it)
                                    }
                                }
                            )
                            add(AccountAdapter.Entry.Divider)
                            addAll(
                                second.map {
                                    if (it.onClick == null) {
                                        AccountAdapter.Entry.AccountItemDescription(it)
                                    } else {
                                        AccountAdapter.Entry.AccountItem(it)
                                    }
                                }
                            )
                        }
                    }
            )
            // Needs both user info and the current flags. Whichever observer
            // runs last decides.
            swipeContainer.isEnabled =
                (userInfo != null) && ((viewModel.moBeState as? AccountViewModel.Success)
                    ?.mobilityBenefits?.flags?.areMandatoryFlagsEnabled() == true)
        })

    }

    // Orders items by visibility: always, then logged in, then logged-in debug.
    private open class SortFilteredComparator :
        Comparator<AccountNavigationItem> {
        /**
         * Checks ALWAYS, then LOGGED_IN, then LOGGED_IN_DEBUG, and the first tier where exactly
         * one side matches decides. Example: LOGGED_IN against LOGGED_IN_DEBUG passes both ALWAYS
         * checks and returns -1 at the LOGGED_IN check. Any other visibility sorts after these
         * three. Equal tiers return 0, so the stable sortedWith keeps their set order.
         */
        override fun compare(first: AccountNavigationItem, second: AccountNavigationItem): Int {
            return when {
                first.visibility == AccountNavigationItem.Visibility.ALWAYS && second.visibility != AccountNavigationItem.Visibility.ALWAYS -> {
                    -1
                }
                first.visibility != AccountNavigationItem.Visibility.ALWAYS && second.visibility == AccountNavigationItem.Visibility.ALWAYS -> {
                    1
                }
                first.visibility == AccountNavigationItem.Visibility.LOGGED_IN && second.visibility != AccountNavigationItem.Visibility.LOGGED_IN -> {
                    -1
                }
                first.visibility != AccountNavigationItem.Visibility.LOGGED_IN && second.visibility == AccountNavigationItem.Visibility.LOGGED_IN -> {
                    1
                }
                first.visibility == AccountNavigationItem.Visibility.LOGGED_IN_DEBUG && second.visibility != AccountNavigationItem.Visibility.LOGGED_IN_DEBUG -> {
                    -1
                }
                first.visibility != AccountNavigationItem.Visibility.LOGGED_IN_DEBUG && second.visibility == AccountNavigationItem.Visibility.LOGGED_IN_DEBUG -> {
                    1
                }
                else -> 0
            }
        }
    }
}

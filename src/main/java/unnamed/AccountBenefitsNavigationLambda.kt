/*
 * Turns a clicked program id into a MoBeDetailFragment, opened through the account fragment and
 * built from the mobility benefits held in the fragment's view model. The id chosen at
 * construction picks the variant. Id 0 shows the program's own benefits and id 1 shows an empty
 * benefit list. Both take the company name and logo from the organization matched to the program
 * id, and the card title from the program.
 */
package unnamed

import com.google.firebase.database.Transaction
import com.cynenix.mobility.screens.account.AccountFragment
import com.cynenix.mobility.screens.account.AccountViewModel
import com.cynenix.mobility.screens.account.MoBeDetailFragment

import kotlin.jvm.internal.Lambda

/**
 * Lambda for MoBe navigation
 */
class AccountBenefitsNavigationLambda(
        private val id: Int,
        private val fragment: AccountFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(it: Any?) {
        // The argument must be a String program id; any other type throws ClassCastException.
        val programId = it as String
        // A state other than AccountViewModel.Success yields null here, so every value below is
        // null and the detail screen opens with null titles, logo and links.
        val moBeState = fragment.viewModel.moBeState as? AccountViewModel.Success
        val benefits = moBeState?.mobilityBenefits
        val organizations = benefits?.organizations
        when(id) {
            0 -> {
                val organization = organizations?.let { Transaction.organsiationFromProgram(it, programId) }
                val program = organizations?.let { Transaction.program(it, programId) }
                fragment.navigateToFragment(
                    MoBeDetailFragment.instance(
                        benefits = program?.benefits,
                        companyTitle = organization?.name,
                        cardTitle = program?.name,
                        logoUrl = organization?.logoUrl,
                        links = benefits?.links
                    )
                )
            }
            1 -> {
                val organization = organizations?.let { Transaction.organsiationFromProgram(it, programId) }
                fragment.navigateToFragment(
                    MoBeDetailFragment.instance(
                            benefits = emptyList(),
                            companyTitle = organization?.name,
                            cardTitle = organizations?.let { Transaction.program(it, programId) }?.name,
                            logoUrl = organization?.logoUrl,
                            links = benefits?.links
                    )
                )
            }
            else ->
                throw NullPointerException()
        }

    }
}

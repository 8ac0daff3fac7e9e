/*
 * Opens the detail screen for an organisation without programs. It finds the organisation by id in
 * the Success state and passes an empty benefit list and no program name; an unmatched id or a
 * non-Success state gives a null name and logo.
 */
package com.cynenix.mobility.screens.account

class OrganisationDetailAction(private val fragment: AccountFragment) : (String) -> Unit {

    override fun invoke(orgId: String) {
        val moBeState = (fragment.viewModel.moBeState as? AccountViewModel.Success)

        val organisations = moBeState?.mobilityBenefits?.organizations
        val organisation = organisations?.find { it.id == orgId }

        fragment.navigateToFragment(
            MoBeDetailFragment.instance(
                emptyList(),
                organisation?.name,
                null,
                organisation?.logoUrl,
                moBeState?.mobilityBenefits?.links)
        )
    }
}

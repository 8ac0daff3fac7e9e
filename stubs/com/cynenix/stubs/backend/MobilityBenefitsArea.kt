/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): employer mobility
 * benefits (user.UserApiService: mobility-benefits/app/v1/my/mobility-benefits and link-account).
 * An organisation hands its employees a link code; the code links the user to it.
 */
package com.cynenix.stubs.backend

class MobilityBenefitsArea : Area {

    class Organization(val id: String, val name: String, val color: String, val code: String, val programs: List<Map<String, Any?>>)

    val organizations = listOf(
        Organization(
            "org-kit", "KIT", "#009682", "KIT-2026",
            listOf(
                mapOf(
                    "id" to "prog-jobticket", "name" to "Job ticket",
                    "benefits" to listOf(
                        mapOf(
                            "type" to "allowance", "id" to "ben-monthly", "name" to "Monthly mobility budget",
                            "description" to "For every ride booked in the app", "expiration" to "2026-12-31",
                            "msps" to listOf(mapOf("name" to "Nextbike", "logoUrl" to null)),
                            "allowanceAmount" to "50,00 €", "amountLeft" to "50,00 €", "amountUsedPercentage" to 0, "amountUsed" to "0,00 €"
                        ),
                        mapOf(
                            "type" to "discount", "id" to "ben-shuttle", "name" to "Shuttle discount",
                            "description" to null, "expiration" to "2026-12-31",
                            "msps" to listOf(mapOf("name" to "Shuttle", "logoUrl" to null)), "discountPercentage" to "20"
                        )
                    )
                )
            )
        )
    )

    /** user id to the ids of the organisations it is linked to */
    private val links = mutableMapOf<String, MutableSet<String>>()

    @Synchronized
    fun linked(user: Accounts.User): List<Organization> = organizations.filter { it.id in links[user.id].orEmpty() }

    override fun register(routes: Routes) {
        routes.get("mobility-benefits/app/v1/my/mobility-benefits") { call ->
            val user = call.user()
            val base = "http://${call.header("Host")}/mobility-benefits/app/v1/pages"
            Reply.json(
                mapOf(
                    "organizations" to linked(user).map {
                        mapOf("id" to it.id, "color" to it.color, "logoUrl" to null, "name" to it.name, "programs" to it.programs)
                    },
                    "flags" to mapOf("accountLinking" to true, "displayMembership" to true, "accountLinkingQRCode" to true),
                    "links" to mapOf("contact" to "$base/contact", "faq" to "$base/faq", "marketing" to "$base/marketing"),
                    "state" to "active"
                )
            )
        }

        // a code of no organisation is refused
        routes.post("mobility-benefits/app/v1/link-account") { call ->
            val user = call.user()
            val token = call.json()["token"] as? String
            val organization = organizations.firstOrNull { it.code.equals(token?.trim(), ignoreCase = true) }
                ?: throw ApiError(400, "INVALID_TOKEN", "This code belongs to no organisation")
            synchronized(this) { links.getOrPut(user.id) { mutableSetOf() } += organization.id }
            Reply.json(mapOf("status" to "LINKED"))
        }

        routes.get("mobility-benefits/app/v1/pages/{page}") { call ->
            val page = call.params.getValue("page")
            Reply(200, "<html><body><h1>Mobility benefits: $page</h1></body></html>".toByteArray(), "text/html; charset=utf-8")
        }
    }
}

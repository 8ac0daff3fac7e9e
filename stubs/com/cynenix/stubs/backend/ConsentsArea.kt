/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): what users agreed to
 * (user.UserApiService: tenant/v1/users/me/consent-groups and their consents, the dialogs the
 * backend asks a user to answer (dialogs/next, dialog-types/{type}, dialogs/{id}/outcome), and the
 * mailing list of user/v1/registration/waiting-list).
 */
package com.cynenix.stubs.backend

import java.util.UUID

class ConsentsArea : Area {

    /** A dialog the backend asks; its options are the blocks' switches. */
    class Dialog(val id: String, val type: String, val entity: String?, val title: String, val options: List<String>) {
        /** the button and option values the user answered with */
        var outcome: Map<String, Any?>? = null
    }

    /** group id to its name and its consents (id to name), as every user starts with them off */
    private val groups = linkedMapOf(
        "tracking" to ("Tracking" to linkedMapOf("analytics" to "Usage analytics", "marketing" to "Marketing attribution")),
        "contact" to ("Contact" to linkedMapOf("newsletter" to "Newsletter"))
    )

    /** user id to "group/consent" to its value */
    private val values = mutableMapOf<String, MutableMap<String, Boolean>>()
    private val dialogs = mutableMapOf<String, MutableList<Dialog>>()
    /** addresses on the mailing list, with their locale */
    val mailingList: MutableMap<String, String> = linkedMapOf()

    @Synchronized
    fun consent(user: Accounts.User, group: String, consent: String): Boolean = values[user.id]?.get("$group/$consent") ?: false

    /** Asks [user] a dialog of [type] the next time the app looks (dialogs/next). */
    @Synchronized
    fun ask(user: Accounts.User, type: String, entity: String? = null): Dialog =
        newDialog(type, entity).also { dialogs.getOrPut(user.id) { mutableListOf() } += it }

    @Synchronized
    fun dialogs(user: Accounts.User): List<Dialog> = dialogs[user.id].orEmpty().toList()

    private fun newDialog(type: String, entity: String?) =
        Dialog(UUID.randomUUID().toString(), type, entity, "Please confirm: $type", listOf("$type-accept"))

    override fun register(routes: Routes) {
        routes.get("tenant/v1/users/me/consent-groups") { call ->
            val user = call.user()
            Reply.json(mapOf("consentGroups" to synchronized(this) {
                groups.map { (id, group) ->
                    mapOf("id" to id, "name" to group.first, "consents" to group.second.map { (consentId, name) ->
                        mapOf("id" to consentId, "name" to name, "value" to consent(user, id, consentId))
                    })
                }
            }))
        }

        routes.put("tenant/v1/users/me/consent-groups/{groupId}/consent/{consentId}") { call ->
            val user = call.user()
            val group = call.params.getValue("groupId")
            val consent = call.params.getValue("consentId")
            if (groups[group]?.second?.containsKey(consent) != true) throw ApiError(404, "CONSENT_NOT_FOUND", "No consent $group/$consent")
            val value = call.json()["value"] as? Boolean ?: throw ApiError(400, "MISSING_FIELD", "value is required")
            synchronized(this) { values.getOrPut(user.id) { mutableMapOf() }["$group/$consent"] = value }
            Reply.empty()
        }

        // the oldest unanswered dialog; 404 when there is none
        routes.get("tenant/v1/users/me/dialogs/next") { call ->
            val user = call.user()
            val dialog = synchronized(this) { dialogs[user.id].orEmpty().firstOrNull { it.outcome == null } }
                ?: throw ApiError(404, "NO_DIALOG", "No dialog pending")
            Reply.json(dialogJson(dialog))
        }

        routes.get("tenant/v1/users/me/dialog-types/{dialogType}") { call ->
            val user = call.user()
            Reply.json(dialogJson(ask(user, call.params.getValue("dialogType"), call.query("entity"))))
        }

        routes.put("tenant/v1/users/me/dialogs/{dialogId}/outcome") { call ->
            val user = call.user()
            val body = call.json()
            synchronized(this) {
                val dialog = dialogs[user.id].orEmpty().firstOrNull { it.id == call.params["dialogId"] }
                    ?: throw ApiError(404, "DIALOG_NOT_FOUND", "No dialog ${call.params["dialogId"]}")
                if (body["buttonId"] !in listOf("accept", "decline")) throw ApiError(400, "INVALID_BUTTON", "Unknown button ${body["buttonId"]}")
                dialog.outcome = body
            }
            Reply.empty()
        }

        routes.post("user/v1/registration/waiting-list") { call ->
            val body = call.json()
            val email = (body["email"] as? String)?.trim()?.takeIf { it.contains('@') }
                ?: throw ApiError(400, "INVALID_EMAIL", "An e-mail address is required")
            synchronized(this) { mailingList[email.lowercase()] = body.required("locale") }
            Reply.empty()
        }
    }

    private fun dialogJson(dialog: Dialog) = mapOf(
        "dialogId" to dialog.id, "title" to dialog.title, "body" to "Do you agree?",
        "blocks" to dialog.options.map { mapOf("title" to it, "body" to null, "option" to mapOf("id" to it, "value" to false)) },
        "primaryButton" to mapOf("id" to "accept", "title" to "Accept"),
        "secondaryButton" to mapOf("id" to "decline", "title" to "Decline")
    )
}

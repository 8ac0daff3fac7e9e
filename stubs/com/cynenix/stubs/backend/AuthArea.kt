/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): login, token refresh,
 * registration and the user's own record (network.CynenixLoginService, user.UserApiService users/me).
 */
package com.cynenix.stubs.backend

class AuthArea(private val accounts: Accounts) : Area {

    override fun register(routes: Routes) {
        // one token endpoint for all logins and the refresh; the fields sent tell them apart
        routes.post("user/v1/auth/token") { call ->
            val form = call.form()
            val refreshToken = form["refresh_token"]
            val emailToken = form["email_token"]
            val googleIdToken = form["google_id_token"]
            val facebookToken = form["facebook_access_token"]
            Reply.json(
                when {
                    refreshToken != null -> accounts.refresh(refreshToken)
                    emailToken != null -> accounts.credentials(accounts.redeemEmailToken(form["username"], emailToken))
                    googleIdToken != null -> accounts.credentials(signedIn("google", googleIdToken))
                    facebookToken != null -> accounts.credentials(signedIn("facebook", facebookToken))
                    else -> throw ApiError(400, "UNSUPPORTED_GRANT_TYPE", "Unknown grant ${form["grant_type"]}")
                }
            )
        }

        // magic link: a known address gets a login mail, an unknown one is asked to register
        routes.post("user/v1/auth/email-token") { call ->
            val email = call.json().required("email")
            val user = accounts.byEmail(email) ?: throw ApiError(404, "USER_NOT_FOUND", "No account for $email")
            accounts.sendLoginMail(user)
            Reply.empty()
        }

        routes.post("user/v1/registration/email") { call ->
            val user = accounts.register(accepted(call.json()).required("email"))
            accounts.sendLoginMail(user)
            Reply.empty()
        }

        routes.post("user/v1/registration/googleId") { call ->
            val body = accepted(call.json())
            val user = accounts.register(body.required("email"))
            accounts.link("google", body.required("googleIdToken"), user)
            Reply.json(accounts.credentials(user))
        }

        routes.post("user/v1/registration/facebook") { call ->
            val body = accepted(call.json())
            val user = accounts.register(body.required("email"))
            accounts.link("facebook", body.required("accessToken"), user)
            Reply.json(accounts.credentials(user))
        }

        routes.get("user/v1/users/me") { call ->
            val user = call.user()
            Reply.json(synchronized(accounts) { user.profile.toMap() })
        }

        routes.put("user/v1/users/me") { call ->
            val user = call.user()
            val body = call.json()
            (body["birthDate"] as? String)?.let {
                if (!it.matches(Regex("\\d{4}-\\d{2}-\\d{2}"))) throw ApiError(400, "INVALID_BIRTH_DATE", "birthDate is yyyy-MM-dd")
            }
            // the id and the address the account is known by stay the server's
            Reply.json(synchronized(accounts) {
                EDITABLE.forEach { name -> if (body.containsKey(name)) user.profile[name] = body[name] }
                user.profile.toMap()
            })
        }
    }

    private fun signedIn(kind: String, token: String) =
        accounts.bySignIn(kind, token) ?: throw ApiError(404, "USER_NOT_FOUND", "No account for this $kind sign-in")

    private fun accepted(body: Map<String, Any?>): Map<String, Any?> {
        if (body["acceptTermsAndConditions"] != true || body["acceptPrivacyPolicy"] != true) {
            throw ApiError(400, "TERMS_NOT_ACCEPTED", "Terms and privacy policy must be accepted")
        }
        return body
    }

    private companion object {
        val EDITABLE = listOf("firstname", "lastname", "imageUrl", "phoneNumber", "birthDate", "privateAddress", "salutation")
    }
}

/** A string field the request must carry; 400 without it. */
fun Map<String, Any?>.required(name: String): String =
    (this[name] as? String)?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "MISSING_FIELD", "$name is required")

/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): its accounts, the
 * sign-in tokens it hands out and the login mails it would send.
 */
package com.cynenix.stubs.backend

import java.security.SecureRandom
import java.util.UUID

class Accounts(private val log: (String) -> Unit) {

    /** A user; [profile] holds the fields of users/me under the names the app reads (UserInfo). */
    class User(val id: String, email: String) {
        val profile: MutableMap<String, Any?> =
            mutableMapOf("userId" to id, "username" to email, "primaryEmailAddress" to email)
        val email: String get() = profile["primaryEmailAddress"] as String
    }

    private class Session(val user: User, val expiresAt: Long)

    private val random = SecureRandom()
    private val users = mutableMapOf<String, User>()
    /** "google:<token>" / "facebook:<token>" to the user that registered with it */
    private val signIns = mutableMapOf<String, User>()
    private val accessTokens = mutableMapOf<String, Session>()
    private val refreshTokens = mutableMapOf<String, User>()
    /** the one login token of each address that is still unused */
    private val mailedTokens = mutableMapOf<String, String>()

    @Synchronized
    fun byEmail(email: String): User? = users.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    /** The user with this address, made on first registration. */
    @Synchronized
    fun register(email: String): User =
        byEmail(email) ?: User(UUID.randomUUID().toString(), email.trim()).also { users[it.id] = it }

    @Synchronized
    fun link(kind: String, token: String, user: User) {
        signIns["$kind:$token"] = user
    }

    @Synchronized
    fun bySignIn(kind: String, token: String): User? = signIns["$kind:$token"]

    /** Sends the login mail: a new one-time token for the address replaces any earlier one. */
    @Synchronized
    fun sendLoginMail(user: User) {
        val token = newToken()
        mailedTokens[user.email.lowercase()] = token
        log("login mail to ${user.email}: email_token=$token")
    }

    /** The login token in the mailbox of [email], as the user would read it from the mail. */
    @Synchronized
    fun mailedToken(email: String): String? = mailedTokens[email.trim().lowercase()]

    /** Trades the mailed token for the user; it works once and only with its own address. */
    @Synchronized
    fun redeemEmailToken(email: String?, token: String): User {
        val address = email?.trim()?.lowercase()
        if (address == null || mailedTokens[address] != token) {
            throw ApiError(401, "INVALID_EMAIL_TOKEN", "The login link is not valid (any more)")
        }
        mailedTokens.remove(address)
        return byEmail(address) ?: throw ApiError(404, "USER_NOT_FOUND", "No account for $address")
    }

    /** New access and refresh tokens, as the app reads them (CynenixCredentials). */
    @Synchronized
    fun credentials(user: User): Map<String, Any> {
        val access = newToken()
        val refresh = newToken()
        accessTokens[access] = Session(user, System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000)
        refreshTokens[refresh] = user
        return mapOf("access_token" to access, "refresh_token" to refresh, "expires_in" to TOKEN_LIFETIME_SECONDS)
    }

    /** A refresh token is used up by the refresh. */
    @Synchronized
    fun refresh(refreshToken: String): Map<String, Any> {
        val user = refreshTokens.remove(refreshToken)
            ?: throw ApiError(401, "INVALID_REFRESH_TOKEN", "The refresh token is not valid")
        return credentials(user)
    }

    /** The user of an "Authorization: Bearer <token>" header; 401 for a missing, unknown or expired token. */
    @Synchronized
    fun authenticate(authorization: String?): User {
        val token = authorization?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
            ?: throw ApiError(401, "UNAUTHORIZED", "A bearer token is required")
        val session = accessTokens[token] ?: throw ApiError(401, "UNAUTHORIZED", "The token is not valid")
        if (session.expiresAt <= System.currentTimeMillis()) {
            accessTokens.remove(token)
            throw ApiError(401, "TOKEN_EXPIRED", "The token has expired")
        }
        return session.user
    }

    private fun newToken(): String {
        val bytes = ByteArray(24)
        random.nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    companion object {
        const val TOKEN_LIFETIME_SECONDS = 3600L
    }
}

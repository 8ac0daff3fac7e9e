/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): the user's payment data
 * (pay.PayApiService: pay/v1/my/payment-data, payment-profiles, payment-options, addresses,
 * pay/discounts/v1), the
 * payment PIN (user/v1/users/me/pin...) with its reset mail, and the Braintree client token
 * (pay.braintree.BraintreePayApiService). Each user's payment methods, billing addresses,
 * discounts and PIN are kept here; payment methods are made from nonces of the payment provider
 * stand-in (BraintreeGateway).
 */
package com.cynenix.stubs.backend

import java.util.Locale
import java.util.UUID

class PayArea : Area {

    /** The payment provider that the client tokens of this server lead to. */
    val gateway = BraintreeGateway()

    /** A saved payment method; [type] is what the provider's nonce was ("CreditCard", "PayPal"). */
    class Profile(
        val id: String,
        val type: String,
        val name: String,
        val description: String,
        var addressId: String? = null,
        var discountable: Boolean = false
    )

    private class Wallet {
        val profiles = mutableListOf<Profile>()
        val addresses = mutableMapOf<String, Map<String, Any?>>()
        val discounts = mutableListOf<Map<String, Any?>>()
        var pin: Int? = null
    }

    private class PinReset(val userId: String, val targetDeeplink: String?)

    private val wallets = mutableMapOf<String, Wallet>()
    private val pinResets = mutableMapOf<String, PinReset>()
    /** the last PIN reset link mailed to each address */
    private val pinResetMails = mutableMapOf<String, String>()

    @Synchronized
    private fun wallet(user: Accounts.User) = wallets.getOrPut(user.id) { Wallet() }

    /** A payment method the user saved earlier (the app itself can add them only through the provider). */
    @Synchronized
    fun addProfile(user: Accounts.User, type: String, name: String, description: String, discountable: Boolean = false): String =
        Profile(UUID.randomUUID().toString(), type, name, description, discountable = discountable)
            .also { wallet(user).profiles += it }.id

    /** A discount the user holds, shown on payment methods used for discounts. */
    @Synchronized
    fun addDiscount(user: Accounts.User, description: String, value: String, typeText: String, expiration: String): String {
        val id = UUID.randomUUID().toString()
        wallet(user).discounts += mapOf(
            "id" to id, "type" to "Credit", "typeText" to typeText, "description" to description,
            "expiration" to expiration, "value" to value, "info" to description, "creditors" to emptyList<Any>()
        )
        return id
    }

    @Synchronized
    fun profiles(user: Accounts.User): List<Profile> = wallet(user).profiles.toList()

    /** Whether [pin] is the user's payment PIN (none set matches nothing). */
    @Synchronized
    fun pinMatches(user: Accounts.User, pin: Int?): Boolean = wallet(user).pin.let { it != null && it == pin }

    /** The link in the last PIN reset mail to [email], as the user would read it. */
    @Synchronized
    fun pinResetLink(email: String): String? = pinResetMails[email.trim().lowercase()]

    override fun register(routes: Routes) {
        gateway.register(routes)

        routes.get("pay/v1/my/payment-data") { call ->
            val user = call.user()
            Reply.json(synchronized(this) {
                val wallet = wallet(user)
                mapOf("paymentProfiles" to wallet.profiles.map { profileJson(wallet, it) })
            })
        }

        routes.get("pay/v1/my/payment-data/payment-profiles/{id}") { call ->
            val user = call.user()
            Reply.json(synchronized(this) {
                val wallet = wallet(user)
                mapOf("paymentProfile" to profileJson(wallet, wallet.profile(call.params.getValue("id"))))
            })
        }

        routes.post("pay/v1/my/payment-profiles") { call ->
            val user = call.user()
            val nonce = ((call.json()["paymentMethod"] as? Map<*, *>)?.get("braintree") as? Map<*, *>)
                ?.get("paymentMethodNonce") as? String
                ?: throw ApiError(400, "MISSING_FIELD", "paymentMethod.braintree.paymentMethodNonce is required")
            val method = gateway.redeem(nonce)
            val profile = synchronized(this) {
                Profile(UUID.randomUUID().toString(), method.type, method.name, method.description)
                    .also { wallet(user).profiles += it }
            }
            Reply.json(methodJson(profile), 201)
        }

        routes.put("pay/v1/my/payment-profiles/{id}") { call ->
            val user = call.user()
            val body = call.json()
            Reply.json(synchronized(this) {
                val wallet = wallet(user)
                val profile = wallet.profile(call.params.getValue("id"))
                (body["addressId"] as? String)?.let { addressId ->
                    if (addressId !in wallet.addresses) throw ApiError(404, "ADDRESS_NOT_FOUND", "No address $addressId")
                    profile.addressId = addressId
                }
                (body["discountable"] as? Boolean)?.let { profile.discountable = it }
                methodJson(profile)
            })
        }

        routes.delete("pay/v1/my/payment-profiles/{id}") { call ->
            val user = call.user()
            synchronized(this) {
                val wallet = wallet(user)
                wallet.profiles.remove(wallet.profile(call.params.getValue("id")))
            }
            Reply.empty()
        }

        routes.delete("pay/v1/my/payment-profiles/{id}/address") { call ->
            val user = call.user()
            synchronized(this) {
                val profile = wallet(user).profile(call.params.getValue("id"))
                if (profile.addressId == null) throw ApiError(404, "ADDRESS_NOT_FOUND", "The payment method has no address")
                profile.addressId = null
            }
            Reply.empty()
        }

        routes.post("pay/v1/my/addresses") { call ->
            val user = call.user()
            val address = try {
                validAddress(UUID.randomUUID().toString(), call.json())
            } catch (e: AddressError) {
                return@post e.reply(call)
            }
            synchronized(this) { wallet(user).addresses[address.getValue("id") as String] = address }
            Reply.json(address, 201)
        }

        routes.put("pay/v1/my/addresses/{addressId}") { call ->
            val user = call.user()
            val id = call.params.getValue("addressId")
            val address = try {
                validAddress(id, call.json())
            } catch (e: AddressError) {
                return@put e.reply(call)
            }
            synchronized(this) {
                val addresses = wallet(user).addresses
                if (id !in addresses) throw ApiError(404, "ADDRESS_NOT_FOUND", "No address $id")
                addresses[id] = address
            }
            Reply.json(address)
        }

        // what a booking can be paid with (pay.PaySdk.getPaymentOptions): the user's saved
        // payment methods; creditor (the provider booked with) is optional
        routes.get("pay/v1/my/payment-options") { call ->
            val user = call.user()
            Reply.json(synchronized(this) {
                mapOf("paymentOptions" to wallet(user).profiles.map { profile ->
                    mapOf(
                        "type" to "PaymentProfile",
                        "id" to profile.id,
                        "name" to profile.name,
                        "description" to profile.description,
                        "iconUrl" to "${baseUrl(call)}pay/v1/icons/${profile.type.lowercase(Locale.ROOT)}.png",
                        "pinRequired" to false
                    )
                })
            })
        }

        routes.get("pay/discounts/v1/my/discounts") { call ->
            val user = call.user()
            Reply.json(synchronized(this) {
                mapOf("discounts" to wallet(user).discounts.toList(), "links" to mapOf("terms" to "${baseUrl(call)}pay/discounts/v1/terms"))
            })
        }

        routes.put("pay/v1/braintree/new-client-token") { call ->
            call.user()
            Reply.json(
                mapOf(
                    "clientToken" to gateway.clientToken(baseUrl(call)),
                    "verificationAmount" to mapOf("amount" to BraintreeGateway.VERIFICATION_AMOUNT, "currency" to "EUR"),
                    "verificationAmountText" to String.format(Locale.GERMANY, "%.2f €", BraintreeGateway.VERIFICATION_AMOUNT)
                )
            )
        }

        routes.get("user/v1/users/me/pin/exists") { call ->
            val user = call.user()
            Reply.json(mapOf("hasPin" to synchronized(this) { wallet(user).pin != null }))
        }

        // a PIN is set once; a new one only after a reset
        routes.put("user/v1/users/me/pin") { call ->
            val user = call.user()
            val pin = (call.json()["pin"] as? Number)?.toDouble()
            if (pin == null || pin != Math.floor(pin) || pin < 0 || pin > MAX_PIN) {
                throw ApiError(400, "INVALID_PIN", "The PIN has four digits")
            }
            synchronized(this) {
                val wallet = wallet(user)
                if (wallet.pin != null) throw ApiError(409, "PIN_ALREADY_SET", "A PIN is set already")
                wallet.pin = pin.toInt()
            }
            Reply.empty()
        }

        routes.post("user/v1/users/me/pin/verify") { call ->
            val user = call.user()
            val pin = (call.json()["pin"] as? Number)?.toInt()
            Reply.json(mapOf("checkResult" to pinMatches(user, pin)))
        }

        // the mail's link resets the PIN and leads back into the app, to the interrupted booking
        routes.post("user/v1/users/me/pin/reset") { call ->
            val user = call.user()
            val target = (call.json()["targetDeeplink"] as? String)?.takeIf { it.isNotBlank() }
            val token = UUID.randomUUID().toString()
            val link = "${baseUrl(call)}user/v1/pin-reset/$token"
            synchronized(this) {
                pinResets[token] = PinReset(user.id, target)
                pinResetMails[user.email.lowercase()] = link
            }
            Reply.empty()
        }

        routes.get("user/v1/pin-reset/{token}") { call ->
            val reset = synchronized(this) {
                val reset = pinResets.remove(call.params.getValue("token"))
                    ?: throw ApiError(410, "LINK_EXPIRED", "This link was used already")
                wallets[reset.userId]?.pin = null
                reset
            }
            val target = reset.targetDeeplink
            val scheme = target?.substringBefore("://", "")?.takeIf { it.isNotEmpty() }
            if (scheme == null) {
                Reply(200, "Your PIN was reset. Set a new one in the app.".toByteArray(), "text/plain; charset=utf-8")
            } else {
                val location = "$scheme://pin_reset?status=success&targetDeeplink=" + java.net.URLEncoder.encode(target, "UTF-8")
                Reply(302, headers = mapOf("Location" to location))
            }
        }
    }

    private fun Wallet.profile(id: String) =
        profiles.firstOrNull { it.id == id } ?: throw ApiError(404, "PAYMENT_PROFILE_NOT_FOUND", "No payment method $id")

    private fun profileJson(wallet: Wallet, profile: Profile) = mapOf(
        "id" to profile.id,
        "name" to profile.name,
        "description" to profile.description,
        "iconUrl" to null,
        "address" to profile.addressId?.let { wallet.addresses[it] },
        "discountable" to profile.discountable
    )

    private fun methodJson(profile: Profile) = mapOf("paymentMethod" to mapOf("type" to profile.type))

    private fun baseUrl(call: Call) = "http://${call.header("Host") ?: "127.0.0.1:${BackendServer.DEFAULT_PORT}"}/"

    companion object {
        private const val MAX_PIN = 9999.0

        /** Fields a billing address must have, as the app names them. */
        val REQUIRED_ADDRESS_FIELDS = listOf("firstName", "lastName", "streetAddress", "locality", "postalCode", "countryCode")

        private val POSTAL_CODES = mapOf(
            "DE" to Regex("\\d{5}"), "FR" to Regex("\\d{5}"), "IT" to Regex("\\d{5}"), "ES" to Regex("\\d{5}"),
            "AT" to Regex("\\d{4}"), "CH" to Regex("\\d{4}"), "BE" to Regex("\\d{4}"), "DK" to Regex("\\d{4}"),
            "LU" to Regex("\\d{4}"), "NL" to Regex("\\d{4} ?[A-Za-z]{2}"), "PL" to Regex("\\d{2}-\\d{3}"),
            "US" to Regex("\\d{5}(-\\d{4})?")
        )

        /**
         * The address as the server keeps it (with its id and the lines the app shows), or a 422
         * naming each field at fault.
         */
        fun validAddress(id: String, body: Map<String, Any?>): Map<String, Any?> {
            val text = { name: String -> (body[name] as? String)?.trim().orEmpty() }
            val errors = mutableListOf<Map<String, Any?>>()
            REQUIRED_ADDRESS_FIELDS.filter { text(it).isEmpty() }.forEach {
                errors += fieldError(it, "MISSING_FIELD", "Please fill in this field")
            }
            val country = text("countryCode").uppercase()
            if (country.isNotEmpty() && country !in Locale.getISOCountries()) {
                errors += fieldError("countryCode", "INVALID_COUNTRY", "Unknown country $country")
            }
            val postalCode = text("postalCode")
            val pattern = POSTAL_CODES[country]
            if (postalCode.isNotEmpty() && pattern != null && !pattern.matches(postalCode)) {
                errors += fieldError("postalCode", "INVALID_FORMAT", "This is not a postal code of ${Locale("", country).getDisplayCountry(Locale.ENGLISH)}")
            }
            if (errors.isNotEmpty()) {
                throw AddressError(errors)
            }
            val company = text("company").takeIf { it.isNotEmpty() }
            val lines = listOfNotNull(
                company,
                "${text("firstName")} ${text("lastName")}",
                text("streetAddress"),
                "$postalCode ${text("locality")}",
                Locale("", country).getDisplayCountry(Locale.ENGLISH)
            )
            return mapOf(
                "id" to id, "firstName" to text("firstName"), "lastName" to text("lastName"), "company" to company,
                "streetAddress" to text("streetAddress"), "state" to (body["state"] as? String), "locality" to text("locality"),
                "postalCode" to postalCode, "countryCode" to country, "lines" to lines, "type" to "BILLING"
            )
        }

        private fun fieldError(field: String, reason: String, message: String) =
            mapOf("message" to message, "reason" to reason, "source" to mapOf("field" to field))
    }

    /** An invalid address: a 422 whose errors name the fields (read by the app as APIError.errors). */
    class AddressError(val errors: List<Map<String, Any?>>) : RuntimeException("Invalid address") {
        fun reply(call: Call) = Reply.json(
            mapOf("code" to "INVALID_REQUEST_PARAMS", "context" to call.path, "message" to "The address is not valid",
                "status" to 422, "errors" to errors),
            422
        )
    }
}

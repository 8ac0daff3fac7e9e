/*
 * Stand-in for the payment provider's gateway (Braintree), which the app's Braintree SDK calls
 * with the client token that the backend hands out: its configuration and the client API calls of
 * card tokenisation and the 3-D Secure lookup. A plain stand-in that answers unpaid: every 3-D
 * Secure lookup asks for a challenge (which the Cardinal stand-in's user cancels), and PayPal is
 * not offered. Nonces it issues can be saved as payment methods (PayArea).
 */
package com.cynenix.stubs.backend

import java.security.SecureRandom
import java.util.Base64
import java.util.UUID

class BraintreeGateway : Area {

    /** What a nonce stands for, once saved as a payment method. */
    class Method(val type: String, val name: String, val description: String)

    private val random = SecureRandom()
    private val fingerprints = mutableSetOf<String>()
    private val nonces = mutableMapOf<String, Method>()

    @Synchronized
    fun newFingerprint(): String {
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }.also { fingerprints += it }
    }

    /** A client token: its configuration URL names this server, its fingerprint is new. */
    fun clientToken(baseUrl: String): String = Base64.getEncoder().encodeToString(
        Json.write(mapOf("version" to 2, "authorizationFingerprint" to newFingerprint(), "configUrl" to "${baseUrl}braintree/v1/configuration")).toByteArray()
    )

    /** A nonce is used once; an unknown or used one is refused. */
    @Synchronized
    fun redeem(nonce: String): Method =
        nonces.remove(nonce) ?: throw ApiError(422, "INVALID_PAYMENT_METHOD_NONCE", "Unknown or used payment method nonce")

    override fun register(routes: Routes) {
        routes.get("braintree/v1/configuration") { call ->
            authorize(call.query("authorizationFingerprint"))
            val base = "http://${call.header("Host")}/braintree/v1/"
            Reply.json(
                mapOf(
                    "clientApiUrl" to "${base}client_api",
                    "environment" to "development",
                    "merchantId" to MERCHANT_ID,
                    "challenges" to listOf("cvv"),
                    "creditCards" to mapOf("supportedCardTypes" to listOf("Visa", "MasterCard", "American Express")),
                    "threeDSecureEnabled" to true,
                    "cardinalAuthenticationJWT" to CARDINAL_JWT,
                    // PayPal's flow would collect device data for PayPal's own servers: not offered
                    "paypalEnabled" to false
                )
            )
        }

        routes.post("braintree/v1/client_api/v1/payment_methods/credit_cards") { call ->
            val body = call.json()
            authorize(body["authorizationFingerprint"] as? String)
            val card = body["creditCard"] as? Map<*, *> ?: throw ApiError(422, "INVALID_CARD", "creditCard is required")
            val number = (card["number"] as? String).orEmpty().filter { it.isDigit() }
            if (number.length !in 12..19) throw ApiError(422, "INVALID_CARD", "Credit card number is invalid")
            val brand = when (number.first()) {
                '4' -> "Visa"
                '5' -> "MasterCard"
                '3' -> "American Express"
                else -> "Unknown"
            }
            val nonce = issue(Method("CreditCard", brand, "ending in ${number.takeLast(4)}"))
            Reply.json(mapOf("creditCards" to listOf(cardJson(nonce, number, brand))), 201)
        }

        routes.post("braintree/v1/client_api/v1/payment_methods/{nonce}/three_d_secure/lookup") { call ->
            val body = call.json()
            authorize(body["authorizationFingerprint"] as? String)
            val nonce = call.params.getValue("nonce")
            val method = synchronized(this) { nonces[nonce] } ?: throw ApiError(422, "INVALID_PAYMENT_METHOD_NONCE", "Unknown nonce")
            val base = "http://${call.header("Host")}/braintree/v1/"
            Reply.json(
                mapOf(
                    "lookup" to mapOf(
                        "acsUrl" to "${base}acs", "md" to UUID.randomUUID().toString(), "termUrl" to "${base}acs/term",
                        "pareq" to UUID.randomUUID().toString(), "threeDSecureVersion" to "2.1.0",
                        "transactionId" to UUID.randomUUID().toString()
                    ),
                    "paymentMethod" to cardJson(nonce, method.description.takeLast(4), method.name)
                )
            )
        }

    }

    @Synchronized
    private fun authorize(fingerprint: String?) {
        if (fingerprint == null || fingerprint !in fingerprints) throw ApiError(401, "AUTHENTICATION", "Unknown client token")
    }

    @Synchronized
    private fun issue(method: Method): String = UUID.randomUUID().toString().also { nonces[it] = method }

    private fun cardJson(nonce: String, number: String, brand: String) = mapOf(
        "type" to "CreditCard",
        "nonce" to nonce,
        "description" to "ending in ${number.takeLast(2)}",
        "default" to false,
        "details" to mapOf("cardType" to brand, "lastTwo" to number.takeLast(2), "lastFour" to number.takeLast(4)),
        // the issuer asks for a challenge: no liability shift before 3-D Secure
        "threeDSecureInfo" to mapOf("liabilityShifted" to false, "liabilityShiftPossible" to true)
    )

    companion object {
        const val MERCHANT_ID = "kvv-merchant"
        const val VERIFICATION_AMOUNT = 1.0

        /** A JWT whose payload the Cardinal stand-in only needs to be present. */
        private const val CARDINAL_JWT = "eyJhbGciOiJub25lIn0.eyJpc3MiOiJrdnYifQ."
    }
}

/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): the user's pay account
 * (pay.PayApiService: pay/v1/my/balances, invoices/{id}, credits/{id}, {type}/{id}/document,
 * pay/discounts/v1/coupons) and the payment-method icons that payment options name
 * (pay/v1/icons/{name}.png). Invoices and credits are kept per user; a coupon code that the
 * server knows becomes one of the user's discounts (PayArea).
 */
package com.cynenix.stubs.backend

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.UUID
import javax.imageio.ImageIO

class PayAccountArea(private val pay: PayArea) : Area {

    /** A coupon the server hands out: its value in euros; an expired one is rejected. */
    class Coupon(val value: Double, val description: String, val expired: Boolean = false)

    val coupons = mutableMapOf(
        "WELCOME5" to Coupon(5.0, "Welcome credit"),
        "SUMMER10" to Coupon(10.0, "Summer credit", expired = true)
    )

    /** An invoice ("Invoice") or credit ("Credit") of one month, with its itemisation. */
    class Document(
        val id: String, val type: String, val month: String, val name: String, val state: String,
        val items: List<Pair<String, Double>>
    ) {
        val total: Double get() = items.sumOf { it.second }
        val number: String get() = "${type.take(2).uppercase()}-${id.take(8)}"
    }

    private val documents = mutableMapOf<String, MutableList<Document>>()
    private val redeemed = mutableMapOf<String, MutableSet<String>>()

    /** An invoice or credit of the user (made by the monthly billing, which this server doesn't run). */
    @Synchronized
    fun addDocument(user: Accounts.User, type: String, month: String, name: String, state: String, items: List<Pair<String, Double>>): String =
        Document(UUID.randomUUID().toString(), type, month, name, state, items).also {
            documents.getOrPut(user.id) { mutableListOf() } += it
        }.id

    @Synchronized
    private fun document(user: Accounts.User, type: String, id: String): Document =
        documents[user.id].orEmpty().firstOrNull { it.id == id && it.type == type }
            ?: throw ApiError(404, "NOT_FOUND", "No ${type.lowercase()} $id")

    override fun register(routes: Routes) {
        routes.get("pay/v1/my/balances") { call ->
            val user = call.user()
            val byMonth = synchronized(this) { documents[user.id].orEmpty().toList() }.groupBy { it.month }
            Reply.json(mapOf("nextPage" to null, "balances" to byMonth.map { (month, list) ->
                mapOf("name" to month, "amount" to euros(list.sumOf { if (it.type == "Credit") -it.total else it.total }),
                    "transactions" to list.map { transactionJson(call, it) })
            }))
        }

        for ((path, type) in listOf("invoices" to "Invoice", "credits" to "Credit")) {
            routes.get("pay/v1/my/$path/{id}") { call ->
                Reply.json(detailJson(call, document(call.user(), type, call.params.getValue("id"))))
            }
            routes.get("pay/v1/my/$path/{id}/document") { call ->
                val document = document(call.user(), type, call.params.getValue("id"))
                Reply.json(mapOf("link" to "${baseUrl(call)}pay/v1/documents/${document.id}.pdf"))
            }
        }

        // the download link needs no token (the download manager sends none)
        routes.get("pay/v1/documents/{file}") { call ->
            val id = call.params.getValue("file").removeSuffix(".pdf")
            val document = synchronized(this) { documents.values.flatten().firstOrNull { it.id == id } }
                ?: throw ApiError(404, "NOT_FOUND", "No document $id")
            Reply(200, pdf("${document.name} ${document.number}: ${euros(document.total)}"), "application/pdf")
        }

        routes.post("pay/discounts/v1/coupons") { call ->
            val user = call.user()
            val code = (call.json()["couponCode"] as? String)?.trim()?.uppercase(Locale.ROOT).orEmpty()
            val coupon = coupons[code] ?: return@post couponError(422, "CODE_NOT_FOUND")
            if (coupon.expired) return@post couponError(422, "CODE_REJECTED")
            val added = synchronized(this) { redeemed.getOrPut(user.id) { mutableSetOf() }.add(code) }
            if (!added) return@post couponError(409, "CODE_ALREADY_REDEEMED")
            pay.addDiscount(user, coupon.description, euros(coupon.value), "Credit", "2027-12-31")
            Reply.json(mapOf("discountBalance" to mapOf("amount" to coupon.value)))
        }

        // one solid square per kind of payment method
        routes.get("pay/v1/icons/{name}") { call ->
            val color = ICON_COLORS[call.params.getValue("name").removeSuffix(".png")]
                ?: throw ApiError(404, "NOT_FOUND", "No icon ${call.params["name"]}")
            val image = BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { this.color = color; fillRect(0, 0, 48, 48); dispose() }
            val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
            Reply(200, png, "image/png")
        }
    }

    /** The discounts service's own error body: its status by name (CouponsEnterActivity reads the code). */
    private fun couponError(status: Int, code: String) =
        Reply.json(mapOf("code" to code, "status" to if (status == 409) "CONFLICT" else "UNPROCESSABLE_ENTITY"), status)

    private fun transactionJson(call: Call, document: Document) = mapOf(
        "id" to document.id, "type" to document.type, "name" to document.name, "description" to document.number,
        "amount" to euros(document.total), "state" to document.state, "iconUrl" to "${baseUrl(call)}pay/v1/icons/creditcard.png"
    )

    private fun detailJson(call: Call, document: Document) = mapOf(
        "id" to document.id, "name" to document.name, "description" to document.month, "amount" to euros(document.total),
        "state" to document.state, "iconUrl" to "${baseUrl(call)}pay/v1/icons/creditcard.png", "number" to document.number,
        "itemization" to listOf(mapOf("type" to "Rides", "name" to document.name, "amount" to euros(document.total),
            "items" to document.items.map { (name, amount) -> mapOf("name" to name, "amount" to euros(amount), "description" to null) })),
        "payments" to emptyList<Any>(), "credits" to emptyList<Any>(), "invoice" to null,
        "type" to document.type, "documentAvailable" to true
    )

    private fun baseUrl(call: Call) = "http://${call.header("Host") ?: "127.0.0.1:${BackendServer.DEFAULT_PORT}"}/"

    private fun euros(value: Double) = String.format(Locale.GERMANY, "%.2f €", value)

    companion object {
        private val ICON_COLORS = mapOf("creditcard" to Color(0x1565C0), "paypal" to Color(0xF9A825), "googlepay" to Color(0x2E7D32))

        /** A one-page PDF that shows [text]. */
        fun pdf(text: String): ByteArray {
            val content = "BT /F1 14 Tf 50 780 Td (${text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replace("€", "EUR")}) Tj ET"
            val objects = listOf(
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length ${content.length} >>\nstream\n$content\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
            )
            val out = StringBuilder("%PDF-1.4\n")
            val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
            val xref = out.length
            out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
            out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
            return out.toString().toByteArray(Charsets.ISO_8859_1)
        }
    }
}

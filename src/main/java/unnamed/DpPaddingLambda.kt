/*
 * Supplies one of two fixed sizes through Transaction.dpToPx, boxed as Any: id 0 gives the value
 * for 8 and id 1 the value for 5.
 */
package unnamed

import com.google.firebase.database.Transaction

import kotlin.jvm.internal.Lambda

/**
 * Converts fixed dp sizes to pixels
 */
class DpPaddingLambda(
        private val id: Int
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        when (id) {
            0 -> return Transaction.dpToPx(8)
            1 -> return Transaction.dpToPx(5)
            else ->
                throw NullPointerException()
        }
    }

    /**
     * Shared instances, one per id, so callers need not allocate their own.
     */
    companion object {
        @JvmField
        val instance0 = DpPaddingLambda(0)

        @JvmField
        val instance1 = DpPaddingLambda(1)
    }
}

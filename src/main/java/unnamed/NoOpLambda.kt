/*
 * Both ids do nothing and any other id throws NullPointerException. The companion holds one shared
 * instance per id.
 */
package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Function that does nothing
 */
class NoOpLambda(private val id: Int) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (id) {
            0 -> {
            }
            1 -> {
            }
            else -> throw NullPointerException()
        }
    }

    companion object {
        @JvmField
        val instance0 = NoOpLambda(0)

        @JvmField
        val instance1 = NoOpLambda(1)
    }
}

/*
 * Completion action whose id picks the reaction. Id 0 writes a Timber debug line, id 1 does
 * nothing, and other ids throw NullPointerException. The companion keeps one shared instance per
 * id.
 */
package unnamed

import io.reactivex.functions.Action

import timber.log.Timber

/**
 * Logs that the push registration was sent to the server
 */
class RegistrationSentAction(
    private val id: Int
) : Action {
    override fun run() {
        when (id) {
            0 -> Timber.d("Push sendRegistrationToServer successful")
            1 -> {
            }
            else ->
                throw NullPointerException()
        }
    }

    companion object {
        @JvmField
        val instance0 = RegistrationSentAction(0)

        @JvmField
        val instance1 = RegistrationSentAction(1)
    }
}

/*
 * Sends the id of the clicked element to the matching header callback: id 0 for the program, 1 for
 * the empty program and 2 for the empty benefits.
 */
package unnamed

import android.view.View

import com.cynenix.theme.widget.ThemeMoBeHeader

/**
 * Add click listener to MoBe header handle program card, empty program, empty benefit click
 */
class ThemeMoBeHeaderClickListener(
        private val id: Int,
        private val header: ThemeMoBeHeader
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            // Because of the safe call, checkNotNull only runs when the callback is set. It throws
            // IllegalStateException if that element's id is null.
            0 -> header.onProgramClicked?.invoke(
                checkNotNull(header.program?.id) { "Program card should be invisible." })
            1 -> header.onEmptyProgramClicked?.invoke(
                checkNotNull(header.emptyProgram?.id) { "Empty program should be invisible." })
            2 -> header.onEmptyBenefitsClicked?.invoke(
                checkNotNull(header.emptyBenefits?.id) { "Empty benefit be invisible." })
            else -> throw NullPointerException()
        }
    }

}

/*
 * Both ids call performClick on the header, so either click runs the header's own click handling.
 * Other ids throw NullPointerException.
 */
package unnamed

import android.view.View

import com.cynenix.theme.widget.ThemeSearchHeader

/**
 * Forwards clicks to the search header
 */
class ThemeSearchHeaderClickListener(
        val id: Int,
        val header: ThemeSearchHeader)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            0 ->
                header.performClick()
            1 ->
                header.performClick()
            else ->
                throw NullPointerException()
        }
    }

}

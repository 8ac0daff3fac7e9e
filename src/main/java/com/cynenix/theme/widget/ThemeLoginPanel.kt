/*
 * Shows a login header with a welcome title, a logo and a login button, and once logged in, the
 * user's name and a round user image. Its properties write straight through to the views inflated
 * from theme_view_login_panel. The constructor copies the matching XML attributes into them,
 * including the loggedIn flag that swaps the button for the user details. The caller supplies the
 * click action through setButtonClickListener.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.cynenix.theme.R
import com.cynenix.utils.getStatusBarHeight
import kotlinx.android.synthetic.main.theme_view_login_panel.view.*

class ThemeLoginPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.theme_loginPanelStyle
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.theme_view_login_panel, this)

        if (attrs != null) {
            // Uses the theme_loginPanelStyle theme attribute as the default style unless a
            // different defStyleAttr is passed in.
            val a = context.obtainStyledAttributes(attrs, R.styleable.ThemeLoginPanel, defStyleAttr, 0)
            a.apply {
                welcomeText = getString(R.styleable.ThemeLoginPanel_theme_welcomeText)
                nameText = getString(R.styleable.ThemeLoginPanel_theme_name)
                buttonText = getString(R.styleable.ThemeLoginPanel_theme_buttonText)
                logoDrawable = getDrawable(R.styleable.ThemeLoginPanel_theme_logo)
                // The theme_user attribute must resolve to a BitmapDrawable, or the cast fails. An
                // absent attribute gives null and leaves the user image empty.
                userDrawable = (getDrawable(R.styleable.ThemeLoginPanel_theme_user) as BitmapDrawable?)?.bitmap
                // An absent attribute defaults to false, so the button shows and the user details
                // are hidden.
                loggedIn = getBoolean(R.styleable.ThemeLoginPanel_theme_loggedIn, false)
                recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Top padding equal to the status bar height keeps the content below the status bar. It is
        // applied again on every attach.
        view.setPadding(0, getStatusBarHeight(context), 0, 0)
    }

    var  welcomeText: String? = null
        set(value) { value.also {field = it; loginTitle.text = it} }

    var  nameText: String? = null
        set(value) { value.also {field = it; name.text = it} }

    var  buttonText: String? = null
        set(value) { value.also {field = it; button.text = it} }

    var  logoDrawable: Drawable? = null
        set(value) { value.also {field = it; logo.setImageDrawable(it)} }

    var  userDrawable: Bitmap? = null
        set(value) {
            field = value
            // A null bitmap is stored, but the image already shown stays in place.
            if (value != null) {
                // Round the user image into a circle
                userImage.setImageDrawable(RoundedBitmapDrawableFactory.create(resources, value).apply {
                    setAntiAlias(true)
                    // The radius is half of the larger side after dpToPx. For example, a 120x80
                    // bitmap gives dpToPx(120) / 2.
                    cornerRadius = dpToPx(Math.max(value.width, value.height)) / 2f
                })
            }
        }


    var loggedIn: Boolean = false
        set(value) {
            field = value
            button.visibility = if(value) View.GONE else View.VISIBLE
            name.visibility = if(value) View.VISIBLE else View.GONE
            userImage.visibility = if(value) View.VISIBLE else View.GONE
        }


    fun setButtonClickListener(listener: () -> Unit) {
        // Each call replaces the previous listener on the button.
        button.setOnClickListener { listener.invoke() }
    }
}

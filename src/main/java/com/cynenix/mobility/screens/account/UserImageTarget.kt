/*
 * Receives the login panel avatar from Picasso. A loaded bitmap becomes the userDrawable of the
 * loginPanel found in the fragment's current view through requireView. The placeholder and failure
 * callbacks do nothing, so the panel keeps whatever drawable it had.
 */
package com.cynenix.mobility.screens.account

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.cynenix.R
import com.cynenix.network.model.UserInfo
import com.cynenix.theme.widget.ThemeLoginPanel
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class UserImageTarget(
    private val panel: ThemeLoginPanel,
    private val fragment: AccountFragment,
    loggedIn: Boolean,
    userInfo: UserInfo?
) : Target {

    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        fragment.requireView().run {
            findViewById<ThemeLoginPanel>(R.id.loginPanel)
                .userDrawable = bitmap
        }
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }

    override fun onBitmapFailed(errorDrawable: Drawable?) {
    }
}

/*
 * Hosts a TicketOptionFragmentOld under a themed toolbar and hands it the intent's bundle extra as
 * arguments. The fragment calls back through the communicator interface to set the toolbar title
 * and to load an agency logo from a URL with Picasso. Up navigation closes the activity.
 */
package com.cynenix.publictransport.screens.ticketoptions

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle

import com.cynenix.publictransport.R
import com.cynenix.theme.widget.ThemeToolbar
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import dagger.android.support.DaggerAppCompatActivity

class TicketOptionActivityOld : DaggerAppCompatActivity(), TicketOptionFragmentCommunicatorOld {

  lateinit var toolbar: ThemeToolbar

  private var logoTarget: Target? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.publictransport_activity_booking)

    intent?.data?.host?.let {
      if (it == "pin_reset_continue_booking") {
        finish()
      }
    }

    toolbar = findViewById(R.id.bookingToolbar)

    val bundle = intent.getBundleExtra(EXTRA_BUNDLE)
    bundle?.let {

      // The fragment is added only on first creation, because after recreation the fragment
      // manager restores the existing one and adding again would stack a duplicate.
      if (savedInstanceState == null) supportFragmentManager.beginTransaction()
          .add(
              R.id.fragmentContainer,
              TicketOptionFragmentOld().apply {
                arguments = bundle
              },
              TicketOptionFragmentOld::class.java.canonicalName
          )
          .commit()

      // Toolbar setup runs only when the bundle extra is present.
      toolbar.setupToolbar(this@TicketOptionActivityOld)
    }
  }

  override fun updateTitle(title: String) {
    supportActionBar?.title = title
  }

  override fun onSupportNavigateUp(): Boolean {
    finish()
    return false
  }

  override fun setUpToolbarLogoUsingUrl(logoUrl: String) {
    Picasso
      .with(this)
      .load(logoUrl)
      .noFade()
      .placeholder(R.drawable.publictransport_ic_logo_default_agency)
      .error(R.drawable.publictransport_ic_logo_default_agency)
      .into((object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
          // Scales the bitmap to a square of the grid-unit size, ignoring its aspect ratio.
          val dimen = resources.getDimensionPixelSize(R.dimen.theme_gridunit_4)
          toolbar.logo = BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, dimen, dimen, false))
        }

        // The placeholder and error drawables reach only this callback and onPrepareLoad, which do
        // nothing, so the toolbar keeps its current logo when loading fails.
        override fun onBitmapFailed(errorDrawable: Drawable) {
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable) {
        }
      }).also { logoTarget = it })
  }

  companion object {
    const val EXTRA_BUNDLE = "bundle-extra"
  }
}

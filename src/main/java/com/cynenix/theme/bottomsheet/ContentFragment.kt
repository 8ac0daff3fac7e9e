package com.cynenix.theme.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * A bottom sheet page: shows the page's content fragment in its view. The content belongs to the
 * sheet's owner (the fragment that holds the sheet, this page's parent), as its own child would:
 * it takes the owner's view models and listeners. After recreation by the system the page has no
 * content of its own to show.
 */
class ContentFragment() : Fragment() {

    private var content: Fragment? = null

    constructor(content: Fragment) : this() {
        this.content = content
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content = content ?: return
        if (!content.isAdded) {
            // the owner's manager is adding this page at this moment, so the content follows it
            parentFragmentManager.beginTransaction().replace(view.id, content).commit()
        }
    }
}

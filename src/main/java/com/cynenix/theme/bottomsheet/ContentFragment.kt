package com.cynenix.theme.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * A bottom sheet page: shows the page's content fragment as its child. After recreation by the
 * system it has no content and the child manager restores the child it held.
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
            childFragmentManager.beginTransaction().replace(view.id, content).commitNow()
        }
    }
}

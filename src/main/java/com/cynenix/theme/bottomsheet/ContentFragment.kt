package com.cynenix.theme.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * A bottom sheet page: shows the page's content fragment as its child. After recreation by the
 * system it has no content and the child manager restores the child it held. The page's content
 * takes its parent's view models from the sheet's owner, the fragment that holds the sheet.
 */
class ContentFragment() : Fragment() {

    private var content: Fragment? = null

    constructor(content: Fragment) : this() {
        this.content = content
    }

    override fun getViewModelStore(): ViewModelStore = requireParentFragment().viewModelStore

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content = content ?: return
        if (!content.isAdded) {
            childFragmentManager.beginTransaction().replace(view.id, content).commitNow()
        }
    }
}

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

    private var containerId = View.NO_ID

    constructor(content: Fragment) : this() {
        this.content = content
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (containerId == View.NO_ID) {
            containerId = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID) ?: View.NO_ID
        }
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId()
        }
        return FrameLayout(inflater.context).apply { id = containerId }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content = content ?: return
        if (!content.isAdded) {
            // the owner's manager is adding this page at this moment, so the content follows it
            parentFragmentManager.beginTransaction().replace(view.id, content).commit()
        } else if (content.view?.parent !== view) {
            // the page's view was recreated, so the content's view is rebuilt in the new container
            parentFragmentManager.beginTransaction().detach(content).attach(content).commit()
        }
    }

    private companion object {
        const val KEY_CONTAINER_ID = "content_container_id"
    }
}

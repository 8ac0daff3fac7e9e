/*
 * Keeps one back stack of fragment tags per bottom-navigation tab and turns push, pop and
 * tab-switch requests into FragmentManager transactions on a single container. In that container,
 * only the top fragment of the active tab is shown, and every other fragment the manager added is
 * hidden. Fragments are resolved by tag through a weak-reference cache that falls back to
 * FragmentManager.findFragmentByTag, and attachedFragment remembers the fragment last made
 * visible. The constructor must run first: it either adds one root per tab or rebuilds the stacks,
 * cache and active tab from a bundle written by saveInstanceState. Each change is committed as one
 * transaction and then reported to the optional TransactionListener.
 */
package com.cynenix.mobility.screens.main.bottomnavigation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Deque
import kotlin.random.Random

/**
 * Manager is managing its own container inside the FragmentManager.
 * This means that the container can be shared with other flow fragments
 * and the [current] fragment should not be taken from the FragmentManager.
 */
class CynenixBottomNavigationFragmentManager(
    private val fragmentManager: FragmentManager,
    val containerId : Int,
    private var rootFragmentProvider: RootFragmentProvider,
    private var transactionListener: TransactionListener? = null,
    savedInstanceState: Bundle? = null
) : BottomNavigationFragmentManager {

    // #region ===== private properties ================================================================================

    /** List of stacks of fragment tags. Each item in the list represents a stack - for one of each tabs. */
    private val fragmentTags: MutableList<Deque<String>> = mutableListOf()

    /** Cache used to find fragment by its tag. */
    private val fragmentCache: MutableMap<String, WeakReference<Fragment>> = mutableMapOf()
    //endregion

    private var attachedFragment: Fragment? = null

    // #region ===== current stack alias ================================================================================

    /** Alias for the current stack which matches the current active tab, set by [switchToTab]. Min index: 0, Max index: 4 */
    private var currentStackIndex: Int=0

    private fun fragmentTag(fragment: Fragment): String {
        // A fragment that already has a tag keeps it, so pushing the same tagged fragment twice
        // puts its tag on the stack twice; an untagged one gets its class name followed by a
        // random Long.
        return fragment.tag ?: "${fragment.javaClass.name}${Random.nextLong()}"
    }

    private fun getFragmentByTag(fragmentTag: String) : Fragment? {
        val weakRef = fragmentCache[fragmentTag]
        return if (weakRef != null) {
            // A cleared reference drops the cache entry and falls back to the FragmentManager
            // lookup, whose result is not cached again.
            weakRef.get() ?: run {
                fragmentCache.remove(fragmentTag)
                fragmentManager.findFragmentByTag(fragmentTag)
            }
        } else {
            fragmentManager.findFragmentByTag(fragmentTag)
        }
    }

    init {
        val tabsCount = rootFragmentProvider.count()
        // The tab count from the provider must be 3, 4 or 5, or construction fails.
        if (tabsCount < 3 || tabsCount > 5) {
            throw IndexOutOfBoundsException("Number of tabs should be between 3-5!")
        }

        if (savedInstanceState == null) {
            // Init stacks and create initial root fragment for each stack
            for (i in 0 until tabsCount) {
                fragmentTags.add(ArrayDeque())
            }
            val ft = fragmentManager.beginTransaction()
            for (currentTabStackIndex in 0 until fragmentTags.size) {
                val rootFragment = rootFragmentProvider.getRootFragment(currentTabStackIndex)
                val tag = fragmentTag(rootFragment)
                fragmentTags[currentTabStackIndex].push(tag)
                fragmentCache[tag] = WeakReference(rootFragment)
                ft.add(containerId, rootFragment, tag)
                // Only tab 0, the initial currentStackIndex, keeps its root visible; every other
                // root is added already hidden in the same transaction.
                if (currentTabStackIndex == this.currentStackIndex) {
                    attachedFragment = rootFragment
                }else{
                    ft.hide(rootFragment)
                }
            }
            ft.commit()
        } else {
            // Restore state of fragment.
            fragmentTags.clear()
            // If the bundle has no tag list, or one of another type, fragmentTags stays empty and
            // current() returns null.
            @Suppress("UNCHECKED_CAST")
            (savedInstanceState.getSerializable(STATE_KEY_TAGS) as? List<Deque<String>>)?.let { fragmentTags.addAll(it) }

            fragmentCache.clear()
            // The cache is rebuilt only for tags whose fragments the FragmentManager restored;
            // tags without a match stay on the stacks and are skipped later by
            // showPreviousFragmentOfStack.
            fragmentTags.flatten().forEach { tag ->
                val fragment = fragmentManager.fragments.firstOrNull { fragment -> fragment.tag == tag }
                if (fragment != null) {
                    fragmentCache[tag] = WeakReference(fragment)
                }
            }
            currentStackIndex = savedInstanceState.getInt(STATE_KEY_STACK_INDEX, 0)

            // A null saved tag or an uncached fragment leaves attachedFragment null, so current()
            // falls back to the top of the active stack.
            savedInstanceState.getString(STATE_KEY_ATTACHED_FRAGMENT_TAG)?.let {
                attachedFragment = fragmentCache[it]?.get()
            }
        }
        transactionListener?.onTabTransaction(current(), currentStackIndex)
    }
    //endregion


    // #region ===== BottomNavigationFragmentManager methods =========================================================
    override fun current(): Fragment? {
        val attachedRef = attachedFragment
        // Commits run asynchronously, so a fragment just added is not yet isAdded and the lookup
        // below is used instead.
        if(attachedRef!==null && attachedRef.isAdded && !attachedRef.isDetached){
            return attachedFragment
        }
        // Do initial setting with this method, when nothing is ready
        if (fragmentTags.isEmpty()) return null
        val stack = fragmentTags[currentStackIndex]
        if (!stack.isEmpty()) {
            // Deque.push inserts at the front, so peek returns the most recently pushed tag of the
            // active tab.
            val fragmentTag = stack.peek()
            val fragmentToAdd = getFragmentByTag(fragmentTag)
            // If the tag can't be resolved, the previous attachedFragment is returned unchanged.
            if(fragmentToAdd!==null) {
                attachedFragment = fragmentToAdd
            }
        }
        return attachedFragment
    }

    override fun isRoot(): Boolean {
        // True only when the active stack holds exactly one tag; an index without a stack gives
        // false.
        return fragmentTags.getOrNull(currentStackIndex)?.size == 1
    }


    override fun push(fragment: Fragment, enterAnimation: Int, exitAnimation: Int) {
        val ft = fragmentManager.beginTransaction().apply {
            this.setCustomAnimations(enterAnimation, exitAnimation)
        }

        // The current fragment is hidden, not removed, so popping this push can show it again.
        current()?.let {
            ft.hide(it)
        }

        val tag = fragmentTag(fragment)
        fragmentTags[currentStackIndex].push(tag)
        fragmentCache[tag] = WeakReference(fragment)
        ft.add(containerId, fragment, tag)
        ft.commit()
        attachedFragment = fragment
        // current() is read after the commit is scheduled, so the listener receives the new
        // fragment either through attachedFragment or through the stack top.
        transactionListener?.onFragmentTransaction(current(), TransactionListener.TransactionType.PUSH)
    }


    override fun pop(enterAnimation: Int, exitAnimation: Int): Boolean {
        val stack = fragmentTags[currentStackIndex]
        return if (stack.size > 1) {
            val ft = fragmentManager.beginTransaction().apply {
                this.setCustomAnimations(enterAnimation, exitAnimation)
            }

            // Example: stack C, B, A (top first) loses C here, and showPreviousFragmentOfStack
            // then shows B, leaving B, A.
            val tag = stack.pop()
            val fragment = getFragmentByTag(tag)
            if (fragment != null) {
                // The cache entry is removed under the fragment's own tag, which matches the
                // popped tag when the tag came from fragmentTag.
                fragmentCache.remove(fragment.tag)
                ft.remove(fragment)
            }

            attachedFragment = showPreviousFragmentOfStack(ft, currentStackIndex)
            ft.commit()
            transactionListener?.onFragmentTransaction(current(), TransactionListener.TransactionType.POP)
            true
        } else if(currentStackIndex != 0) {
            rootFragmentProvider.onRootFragmentReached()
            switchToTab(0)
            true
        }else{
            false
        }
    }


    override fun popUntilRoot(): Boolean {
        // An empty stack passes this check; the loop then does nothing, and
        // showPreviousFragmentOfStack adds a fresh root from the provider.
        if (fragmentTags[currentStackIndex].size == 1) { return false }

        val ft = fragmentManager.beginTransaction()
        // All fragments above the root are removed in a single transaction, so only one change
        // reaches the listener.
        while (fragmentTags[currentStackIndex].size > 1){
            val tag = fragmentTags[currentStackIndex].pop()
            val fragment = getFragmentByTag(tag)
            if (fragment != null) {
                fragmentCache.remove(fragment.tag)
                ft.remove(fragment)
            }
        }
        attachedFragment = showPreviousFragmentOfStack(ft, currentStackIndex)
        ft.commit()
        transactionListener?.onFragmentTransaction(current(), TransactionListener.TransactionType.POP)
        return true
    }

    /**
     * Shows the topmost fragment still available on the stack at [targetStackIndex].
     * Tags whose fragment can't be found are dropped from the stack. If none is left,
     * the root fragment from [RootFragmentProvider] is added instead.
     */
    private fun showPreviousFragmentOfStack(ft: FragmentTransaction, targetStackIndex: Int): Fragment {
        var visibleFragment: Fragment? = null
        val stack = fragmentTags[targetStackIndex]
        // Read only when a fragment was found, which means the loop ran and assigned it.
        lateinit var currentFragmentTag: String

        while (visibleFragment == null && stack.isNotEmpty()) {
            currentFragmentTag = stack.pop()
            visibleFragment = getFragmentByTag(currentFragmentTag)
        }

        if (visibleFragment != null) {
            // The found tag is pushed back, because the loop popped it while searching.
            stack.push(currentFragmentTag)
            ft.show(visibleFragment)
        } else {
            // The new root is added without hide, so it becomes the visible fragment of that tab.
            visibleFragment = rootFragmentProvider.getRootFragment(targetStackIndex)
            val fragmentTag = fragmentTag(visibleFragment)
            stack.push(fragmentTag)
            fragmentCache[fragmentTag] = WeakReference(visibleFragment)
            ft.add(containerId, visibleFragment, fragmentTag)
        }
        return visibleFragment
    }


    override fun switchToTab(newTabIndex: Int) : Boolean {
        // Only the upper bound is checked here.
        if (newTabIndex >= fragmentTags.size) {
            throw IndexOutOfBoundsException("Can't switch to a non initialized tab!")
        }
        if (newTabIndex == currentStackIndex) {
            return false
        }

        val ft = fragmentManager.beginTransaction()
        // current() still refers to the old tab here, because currentStackIndex changes only after
        // the commit, so it is the old tab's fragment that gets hidden.
        current()?.let { ft.hide(it) }
        attachedFragment = showPreviousFragmentOfStack(ft, newTabIndex)
        ft.commit()
        currentStackIndex = newTabIndex
        transactionListener?.onTabTransaction(current(), currentStackIndex)
        return true
    }


    override fun push(fragment: Fragment, isRemoveCurrent: Boolean, sharedElementList: List<Pair<View, String>>?) {
        val ft = fragmentManager.beginTransaction()
        val tag = fragmentTag(fragment)
        sharedElementList?.forEach { view ->
            ft.addSharedElement(view.first, view.second)
        }
        // The removed fragment's tag stays on the stack under the new one; a later pop skips it,
        // because showPreviousFragmentOfStack can no longer find it.
        if (isRemoveCurrent) {
            current()?.let {
                fragmentCache.remove(it.tag)
                ft.remove(it)
            }
        } else {
            current()?.let { ft.hide(it) }
        }
        // The new tag goes on the active tab's stack, whichever flow is being replaced.
        fragmentTags[currentStackIndex].push(tag)
        fragmentCache[tag] = WeakReference(fragment)
        ft.add(containerId, fragment, tag)
        ft.commit()
        attachedFragment = fragment
        transactionListener?.onFragmentTransaction(current(), TransactionListener.TransactionType.PUSH)
    }


    /**
     * Writes the three values the constructor reads when given a non-null bundle; ArrayList and
     * ArrayDeque are both Serializable, so the stacks fit in the bundle.
     */
    override fun saveInstanceState(bundle: Bundle) {
        // Save fragment back stack
        bundle.putSerializable(STATE_KEY_TAGS, ArrayList(fragmentTags))
        // A null tag is stored when nothing is attached, and restore then leaves attachedFragment
        // null.
        bundle.putString(STATE_KEY_ATTACHED_FRAGMENT_TAG, attachedFragment?.tag)
        bundle.putInt(STATE_KEY_STACK_INDEX,currentStackIndex)
    }
    //endregion


    companion object {
        /**
         * These keys are shared by saveInstanceState and the restore branch of init, so renaming
         * one makes bundles that were already saved unreadable.
         */
        private const val STATE_KEY_TAGS = "STATE_KEY_TAGS"
        private const val STATE_KEY_ATTACHED_FRAGMENT_TAG = "STATE_KEY_ATTACHED_FRAGMENT_TAG"
        private const val STATE_KEY_STACK_INDEX = "STATE_KEY_STACK_INDEX"
    }
}

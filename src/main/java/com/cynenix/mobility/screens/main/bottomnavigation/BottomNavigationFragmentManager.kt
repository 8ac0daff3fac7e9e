package com.cynenix.mobility.screens.main.bottomnavigation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Handle operations (transactions) with the fragments present on the flow of the main bottom navigation fragment.
 * Operates only with the fragments added on the FragmentManager container
 * defined during the creation of the BottomNavigationFragmentManager object.
 * TransactionListener can be used to track the fragment operations.
 */
interface BottomNavigationFragmentManager {

    /**
     * Start new [fragment]. [fragment] will be added on the Manager container
     * and set as visible, the previous visible fragment for the current active tab will be hide.
     * Fragment is saved into back stack and can be removed by [pop] or [popUntilRoot].
     */
    fun push(fragment: Fragment, enterAnimation: Int, exitAnimation: Int)

    /**
     * Returns the current showing fragment for the current active tab or null.
     *
     * Current fragment is the latest visible fragment and by popping this fragment will set as previous fragment.
     * [current] can be null when the Manager container is empty.
     * (The container should contain at least one fragment for each tab defined on the [RootFragmentProvider])
     */
    fun current(): Fragment?

    /** Switch to a tab on the FragmentManager container.
     * When the other tab is selected the fragments added for this tab will be hide, when selected again -> shown.
     * A fragment for each tab should be added on the Manager container to start, even if they are empty.
     * When a tab is selected, it should have at least one fragment on the stack.
     *
     * @throws IndexOutOfBoundsException if a non initialized tab is provide
     * @return true -> when the tab is changed, false -> when [newTabIndex] is already active.
     */
    fun switchToTab(newTabIndex: Int) : Boolean

    /**
     * Check is current stack reached the root fragment.
     * Root fragment is always the fragment, added first to the container for each tab.
     */
    fun isRoot(): Boolean

    /**
     * Not default way to pop a fragment, but with easy to define [enterAnimation] with [exitAnimation] to be played.
     *
     * @return true/false whether a fragment is popped
     */
    fun pop(enterAnimation: Int = 0, exitAnimation: Int = 0): Boolean


    /**
     * Pop all fragment added after the root fragment on the current stack by committing a FragmentTransaction.
     *
     * @return true/false whether a fragment is popped
     */
    fun popUntilRoot(): Boolean


    /**
     * Push a fragment to the FragmentManager container.
     * There is an isRemoveCurrent boolean to specify whenever the current should be destroyed or not.
     * This should be used only when a new fragment flow should start and current fragment should be destroyed.
     */
    fun push(fragment: Fragment, isRemoveCurrent: Boolean, sharedElementList: List<Pair<View, String>>?)

    /**
     * For best practice, [saveInstanceState] has to be called onSaveInstantState() in
     * the lifecycle of the associated activity or fragment for the hosted Fragment Manager.
     * This will properly preserve Fragment Manager state despite process death.
     */
    fun saveInstanceState(bundle : Bundle)

}

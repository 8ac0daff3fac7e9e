package com.cynenix.mobility.screens.main.bottomnavigation

import androidx.fragment.app.Fragment

/**
 * All components should implement the [TransactionListener] if they want receive
 * information about push/pop transactions to the fragment back-stack.
 */
interface TransactionListener {
    /**
     * Callback method that is called for a fragment transaction.
     *
     * @param fragment The [Fragment] involved in the transaction.
     * @param transactionType The [TransactionType] to indicate direction of the transaction ([TransactionType.PUSH] or [TransactionType.POP])
     */
    fun onFragmentTransaction(fragment: Fragment?, transactionType: TransactionType)

    /**
     * To use if an intent to switch a specific tab is called.
     */
    fun onTabTransaction(fragment: Fragment?, index: Int)

    /**
     * Indicates the direction of the transaction:
     *   - [TransactionType.PUSH]
     *   - [TransactionType.POP]
     */
    enum class TransactionType {
        // Only two directions exist. A `when` over this type used as an expression must cover
        // both, so adding a constant forces every such listener to handle it before it compiles.
        PUSH, POP
    }
}

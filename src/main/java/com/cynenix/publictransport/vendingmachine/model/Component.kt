package com.cynenix.publictransport.vendingmachine.model

/**
 * One field of the vending machine's form as it is shown: its element (what the layout declares)
 * with the values of its latest state. update() applies a state; subclasses keep their own
 * values in updateComponent().
 */
abstract class Component<S : ComponentState, E : Element>(state: S, element: E) {

    @JvmField
    val id: String = element.id

    @JvmField
    val type: Int = element.type

    @JvmField
    var order: Int = element.order

    val label: String? = element.label

    var hidden = false
    var disabled = false
    var error: String? = null

    init {
        componentInit(element)
    }

    /** Takes what the element declares beyond id, type and label; runs once, first. */
    open fun componentInit(element: Element) {}

    fun update(state: ComponentState) {
        hidden = state.hidden
        disabled = state.disabled
        error = state.error
        updateComponent(state)
    }

    abstract fun updateComponent(state: ComponentState)

    /** Whether the values only this kind of component has are the same. */
    open fun isContentSame(other: Component<*, *>): Boolean = true

    protected fun stringEqual(first: String?, second: String?): Boolean = (first ?: "") == (second ?: "")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Component<*, *> || other::class != this::class) return false
        return id == other.id && order == other.order && label == other.label && hidden == other.hidden &&
            disabled == other.disabled && error == other.error && isContentSame(other)
    }

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String =
        "id='$id', type=$type, order=$order, label='$label', hidden=$hidden, disabled=$disabled, error='$error', "
}

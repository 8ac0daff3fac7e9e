/*
 * Camera update holding a scroll offset, compared and hashed by x and y.
 */
package com.cynenix.mapabstraction

class ScrollByUpdate @JvmOverloads constructor(
    val x: Int = 0,
    val y: Int = 0
) : CameraUpdate() {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is ScrollByUpdate -> false
        x != other.x -> false
        y != other.y -> false
        else -> true
    }

    /**
     * For example, x=1 and y=2 gives 33.
     */
    override fun hashCode() = x * 31 + y

    override fun toString() = "ScrollByUpdate(x=$x, y=$y)"
}

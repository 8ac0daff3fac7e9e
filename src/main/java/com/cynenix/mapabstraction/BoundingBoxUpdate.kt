/*
 * Camera move that fits a bounding box, with padding defaulting to 0; two updates are equal when
 * both box and padding match, and hashCode combines the same two values.
 */
package com.cynenix.mapabstraction

class BoundingBoxUpdate(val boundingBox: BoundingBox, val padding: Int = 0) : CameraUpdate() {
    override fun toString(): String = "BoundingBoxUpdate(boundingBox=$boundingBox, padding=$padding)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoundingBoxUpdate) return false

        if (boundingBox != other.boundingBox) return false
        if (padding != other.padding) return false

        return true
    }

    override fun hashCode(): Int {
        var result = boundingBox.hashCode()
        result = 31 * result + padding
        return result
    }
}

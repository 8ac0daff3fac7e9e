package com.cynenix.mapabstraction;

/**
 * Maps the visible part of the map to coordinates.
 */
public interface Projection {

    /**
     * The visible area of the map.
     */
    BoundingBox getBoundingBox();
}

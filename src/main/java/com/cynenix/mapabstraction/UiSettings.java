package com.cynenix.mapabstraction;

/**
 * The map's gesture settings.
 */
public interface UiSettings {

    boolean isRotateGesturesEnabled();

    void setRotateGesturesEnabled(boolean enabled);
}

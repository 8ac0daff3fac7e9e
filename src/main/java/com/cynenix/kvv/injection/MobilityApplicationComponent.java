package com.cynenix.kvv.injection;

/**
 * Declares no members, so it places no requirements on implementers.
 */
public interface MobilityApplicationComponent {}

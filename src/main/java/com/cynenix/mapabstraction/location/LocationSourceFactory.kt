/*
 * Declares LocationSourceFactory, which has no members.
 */
package com.cynenix.mapabstraction.location

class LocationSourceFactory

/*
 * Common base type for every row in the connections list.
 */
package com.cynenix.publictransport.screens.trip.connections

open class ConnectionAdapterViewModel

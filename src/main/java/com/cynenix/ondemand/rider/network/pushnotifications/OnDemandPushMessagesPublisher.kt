package com.cynenix.ondemand.rider.network.pushnotifications

/**
 * Marker type with no members; OnDemandPushReceiver implements it for publishing.
 */
interface OnDemandPushMessagesPublisher

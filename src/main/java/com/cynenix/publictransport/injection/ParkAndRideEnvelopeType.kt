/*
 * Type token so Firebase can read an Envelope<FirebaseParkAndRideModel> without losing its generic
 * argument to erasure.
 */
package com.cynenix.publictransport.injection

import com.google.firebase.database.GenericTypeIndicator
import com.cynenix.firebase.msp.model.Envelope
import com.cynenix.publictransport.firebase.FirebaseParkAndRideModel

class ParkAndRideEnvelopeType : GenericTypeIndicator<Envelope<FirebaseParkAndRideModel>>()

/*
 * Captures the generic type Envelope<FirebaseVehicleModel> so Firebase can deserialize it despite
 * type erasure.
 */
package com.cynenix.nextbike2.injection

import com.google.firebase.database.GenericTypeIndicator
import com.cynenix.firebase.msp.model.Envelope
import com.cynenix.firebase.msp.model.FirebaseVehicleModel

internal class FirebaseVehicleEnvelopeIndicator : GenericTypeIndicator<Envelope<FirebaseVehicleModel>>()

package com.cynenix.tier.injection

import com.google.firebase.database.GenericTypeIndicator
import com.cynenix.firebase.msp.model.Envelope
import com.cynenix.firebase.msp.model.FirebaseVehicleModel

// keeps the generic type for reading vehicle envelopes from Firebase
internal class VehicleEnvelopeTypeIndicator :
    GenericTypeIndicator<Envelope<FirebaseVehicleModel>>()

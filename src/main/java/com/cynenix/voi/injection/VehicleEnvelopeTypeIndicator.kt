package com.cynenix.voi.injection

import com.google.firebase.database.GenericTypeIndicator
import com.cynenix.firebase.msp.model.Envelope
import com.cynenix.firebase.msp.model.FirebaseVehicleModel

// Type token for reading vehicle envelopes from Firebase
class `VoiModule$Companion$provideVehiclesInteractor$1` : GenericTypeIndicator<Envelope<FirebaseVehicleModel>>() {
}

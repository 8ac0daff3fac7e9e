/*
 * Wraps one optional OperationAreas under data, and Firebase skips unknown fields when mapping
 * into it.
 */
package com.cynenix.firebase.msp.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class OperationAreaWrapper(
    val data: OperationAreas? = null
)

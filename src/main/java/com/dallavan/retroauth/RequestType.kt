package com.dallavan.retroauth

/**
 * What an authenticated request needs: the credential type and the owner type.
 */
data class RequestType<CREDENTIAL_TYPE, OWNER_TYPE>(
    val credentialType: CREDENTIAL_TYPE,
    val ownerType: OWNER_TYPE
)

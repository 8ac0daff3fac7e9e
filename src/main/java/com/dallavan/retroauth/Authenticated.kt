package com.dallavan.retroauth

/**
 * Marks a Retrofit service method whose requests carry the active owner's credentials.
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Authenticated

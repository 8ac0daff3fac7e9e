package com.cynenix.msp

/**
 * Empty marker interface.
 */
interface Navigator

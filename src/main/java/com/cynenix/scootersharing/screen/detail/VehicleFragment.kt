package com.cynenix.scootersharing.screen.detail

import com.cynenix.user.UserRequirement
import java.util.EnumSet

/**
 * A mutable EnumSet shared at top level, so changes affect every reader.
 */
val userRequirements = EnumSet.of(UserRequirement.NAME, UserRequirement.ADDRESS, UserRequirement.BIRTHDATE)

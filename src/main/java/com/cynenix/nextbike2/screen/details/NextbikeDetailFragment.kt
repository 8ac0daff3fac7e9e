package com.cynenix.nextbike2.screen.details

import com.cynenix.user.UserRequirement
import java.util.EnumSet

/**
 * Only NAME and ADDRESS are required here; EnumSet.of returns a mutable set.
 */
val userRequirements: EnumSet<UserRequirement> = EnumSet.of(UserRequirement.NAME, UserRequirement.ADDRESS)

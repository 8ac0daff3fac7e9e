/*
 * Each constant supplies the string resources for its title and description and the drawable for
 * its picture through the SafetyInstruction methods. values() returns the constants in declaration
 * order and ordinal follows it, so moving a constant moves its step.
 */
package com.cynenix.tier.model

import com.cynenix.scootersharing.io.model.SafetyInstruction
import com.cynenix.tier.R

/**
 * The safety instructions shown before a TIER rental starts, in this order.
 */
enum class TierSafetyInstruction : SafetyInstruction {
    /**
     * The constant names carry only a position; the picture resources tell the steps apart:
     * helmet, start, speed, braking, park.
     */
    SAFETY_INSTRUCTION_ONE {
        override fun title() = R.string.tier_safety_instructions_one_title

        override fun description() = R.string.tier_safety_instructions_one_description

        override fun image() = R.drawable.tier_safety_instruction_helmet
    },
    SAFETY_INSTRUCTION_TWO {
        override fun title() = R.string.tier_safety_instructions_two_title

        override fun description() = R.string.tier_safety_instructions_two_description

        override fun image() = R.drawable.tier_safety_instruction_start
    },
    SAFETY_INSTRUCTION_THREE {
        override fun title() = R.string.tier_safety_instructions_three_title

        override fun description() = R.string.tier_safety_instructions_three_description

        override fun image() = R.drawable.tier_safety_instruction_speed
    },
    SAFETY_INSTRUCTION_FOUR {
        override fun title() = R.string.tier_safety_instructions_four_title

        override fun description() = R.string.tier_safety_instructions_four_description

        override fun image() = R.drawable.tier_safety_instruction_braking
    },
    SAFETY_INSTRUCTION_FIVE {
        override fun title() = R.string.tier_safety_instructions_five_title

        override fun description() = R.string.tier_safety_instructions_five_description

        override fun image() = R.drawable.tier_safety_instruction_park
    };
}

/*
 * Defines three safety-instruction entries as an enum that implements SafetyInstruction, with each
 * constant answering title, description and image with Android resource IDs from R.
 */
package com.cynenix.voi.model

import com.cynenix.scootersharing.io.model.SafetyInstruction
import com.cynenix.voi.R

/**
 * Declaration order fixes each constant's ordinal and the order values() returns, so reordering
 * changes any index-based use.
 */
enum class VoiSafetyInstruction : SafetyInstruction {
    /**
     * Every constant overrides all three methods itself, so a new constant must name its own
     * string and drawable resources.
     */
    SAFETY_INSTRUCTION_ONE {
        override fun title() = R.string.voi_safety_instructions_one_title

        override fun description() = R.string.voi_safety_instructions_one_description

        override fun image() = R.drawable.voi_safety_instruction_one
    },
    SAFETY_INSTRUCTION_TWO {
        override fun title() = R.string.voi_safety_instructions_two_title

        override fun description() = R.string.voi_safety_instructions_two_description

        override fun image() = R.drawable.voi_safety_instruction_two
    },
    SAFETY_INSTRUCTION_THREE {
        override fun title() = R.string.voi_safety_instructions_three_title

        override fun description() = R.string.voi_safety_instructions_three_description

        override fun image() = R.drawable.voi_safety_instruction_three
    };
}

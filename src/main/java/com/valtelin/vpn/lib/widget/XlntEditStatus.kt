package com.valtelin.vpn.lib.widget

/**
 * Drives XlntBaseEditTextView's background. Error selects the red selector.
 */
enum class XlntEditStatus {
    Correct,Error
}

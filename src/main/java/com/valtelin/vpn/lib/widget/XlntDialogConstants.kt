/*
 * Holds the DialogType values None, Error, Tips and Warning.
 */
package com.valtelin.vpn.lib.widget

class XlntDialogConstants {
    enum class DialogType {
        None, Error, Tips, Warning
    }
}

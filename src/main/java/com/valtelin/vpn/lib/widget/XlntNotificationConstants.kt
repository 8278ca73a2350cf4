/*
 * Holds the NotificationType values None, Error, Tips and Warning. These are separate from
 * XlntDialogConstants.DialogType despite the matching names.
 */
package com.valtelin.vpn.lib.widget

class XlntNotificationConstants {
    enum class NotificationType {
        None, Error, Tips, Warning
    }
}

/*
 * Two sign-in kinds, Email and QrCode, declared in that order.
 */
package com.valtelin.vpn.ui.sign;

public enum SignInType {
    Email,
    QrCode
}

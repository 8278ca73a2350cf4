/*
 * Declares an enum of three API retry modes with no attached behavior.
 */
package com.valtelin.vpn.lib.httpclient

enum class ApiRetryType {
  Sequential,
  Parallel,
  First
}

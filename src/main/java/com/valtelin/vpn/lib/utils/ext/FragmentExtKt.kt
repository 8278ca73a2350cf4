/*
 * Returns the fragment's NavController only while the fragment is attached, otherwise null.
 */
package com.valtelin.vpn.lib.utils.ext

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

/**
 * 获取 NavController 如果 Fragment添加了
 */
fun Fragment.getNavControllerIfExist(): NavController? {
    return if (isAdded) {
        findNavController()
    } else null
}

package com.valtelin.vpn.lib.utils.ext

class StringExt {

    fun isEndsWithPunctuation(str: String): Boolean {
        // 检查最后一个字符是否在标点符号列表中
        val last = str.trim().lastOrNull() ?: return false
        return punctuationChars.contains(last)
    }
}

package com.valtelin.vpn.lib.utils

import java.util.Locale

object LanguageUtils {

    /**
     * Language code of the current locale, e.g. "en" or "zh".
     */
    val language: String
        get() = Locale.getDefault().language
}

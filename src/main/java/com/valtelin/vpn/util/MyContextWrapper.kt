/*
 * Builds a context whose resources use a given locale and also makes that locale the process
 * default; wrap needs API 24 because it relies on LocaleList.
 */
package com.valtelin.vpn.util

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.LocaleList

import androidx.annotation.RequiresApi

import java.util.Locale

open class MyContextWrapper(base: Context?) : ContextWrapper(base) {

    companion object {
        @RequiresApi(Build.VERSION_CODES.N)
        fun wrap(context: Context, newLocale: Locale?): ContextWrapper {
            var context = context
            val res = context.resources
            val configuration = res.configuration
            configuration.setLocale(newLocale)
            val localeList = LocaleList(newLocale)
            // Changes the default locale list for the whole process, not only for the returned
            // context.
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            context = context.createConfigurationContext(configuration)
            return ContextWrapper(context)
        }
    }
}

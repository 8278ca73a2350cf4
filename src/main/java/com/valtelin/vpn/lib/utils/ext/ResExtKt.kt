/*
 * Looks up resource values by id or drawable name, through the application context unless a
 * Resources object is passed.
 */
package com.valtelin.vpn.lib.utils.ext

import android.content.res.Resources
import android.graphics.drawable.Drawable

import com.valtelin.vpn.lib.components.api.AppContext

/**
 * 通过资源ID获取色值
 */
fun Int.resColor(): Int {
    return AppContext.context.getColor(this)
}

/**
 * 通过资源ID获取维度
 */
fun Int.resDimension(res: Resources? = null): Float {
    // getDimension returns the raw pixel value as a float, after scaling dp or sp by the display
    // metrics.
    return (res ?: AppContext.context.resources).getDimension(this)
}

/**
 * 通过资源ID获取图片Drawable
 */
fun Int.resDrawable(): Drawable {
    return AppContext.context.resources.getDrawable(this)
}

/**
 * 通过图片名称获取图片Drawable
 */
fun String.resDrawable(): Drawable {
    // If no drawable has this lowercased name, getIdentifier yields 0 and the lookup by that id
    // throws Resources.NotFoundException.
    val resId = AppContext.context.resources.getIdentifier(
        this.lowercase(),
        "drawable",
        AppContext.packageName
    )
    return resId.resDrawable()
}

/**
 * 通过图片名称获取图片资源ID
 */
fun String.resDrawableId(): Int {
    return AppContext.context.resources.getIdentifier(
        this.lowercase(),
        "drawable",
        AppContext.packageName
    )
}

/**
 * 通过资源ID获取Integer
 */
fun Int.resInt(res: Resources? = null): Int {
    return (res ?: AppContext.context.resources).getInteger(this)
}

/**
 * 通过资源ID获取PX像素距离
 */
fun Int.resPxOffset(res: Resources? = null): Int {
    // Truncates toward zero: 10.7 px becomes 10 and 0.4 px becomes 0.
    return (res ?: AppContext.context.resources).getDimensionPixelOffset(this)
}

/**
 * 通过资源ID获取PX像素尺寸
 */
fun Int.resPxSize(res: Resources? = null): Int {
    // Rounds instead, and keeps a non-zero size at least 1 px: 10.7 px becomes 11 and 0.4 px
    // becomes 1.
    return (res ?: AppContext.context.resources).getDimensionPixelSize(this)
}

/**
 * 通过资源ID获取字符串
 */
fun Int.resString(vararg args: Any? = arrayOf()): String {
    // With arguments, the string becomes a format pattern for String.format.
    return if (args.isEmpty()) {
        AppContext.context.getString(this)
    } else {
        String.format(AppContext.context.getString(this), *args)
    }
}

// Callers also use these as plain functions of the resource id.
@JvmName("resColorOf") fun resColor(id: Int) = id.resColor()
/**
 * Each JvmName avoids a JVM signature clash with the matching extension.
 */
@JvmName("resDimensionOf") fun resDimension(id: Int, res: Resources? = null) = id.resDimension(res)
@JvmName("resDrawableOf") fun resDrawable(id: Int) = id.resDrawable()
@JvmName("resIntOf") fun resInt(id: Int, res: Resources? = null) = id.resInt(res)
@JvmName("resPxOffsetOf") fun resPxOffset(id: Int, res: Resources? = null) = id.resPxOffset(res)
@JvmName("resPxSizeOf") fun resPxSize(id: Int, res: Resources? = null) = id.resPxSize(res)
@JvmName("resStringOf") fun resString(id: Int, vararg args: Any?) = id.resString(*args)

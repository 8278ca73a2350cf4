/*
 * Masks digits, converts Base64 text and PNG data URIs, builds SpannableStringBuilders with size,
 * underline, color and style spans, and tests strings against punctuationChars.
 */
package com.valtelin.vpn.lib.utils.ext

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Base64
import java.nio.charset.StandardCharsets
import kotlin.ranges.IntRange

class StringExt {

    /**
     * Ignores surrounding whitespace; an empty or blank string gives false.
     */
    fun isEndsWithPunctuation(str: String): Boolean {
        // 检查最后一个字符是否在标点符号列表中
        val last = str.trim().lastOrNull() ?: return false
        return punctuationChars.contains(last)
    }
}

/**
 * Every ASCII digit becomes one asterisk: "a1b22" gives "a*b**".
 */
fun String.replaceDigitsWithAsterisk(): String {
    val pattern = "\\d".toRegex()
    return pattern.replace(this, "*")
}

/**
 * Encodes the UTF-8 bytes; DEFAULT output wraps lines and ends with a newline.
 */
fun String.getEncoder() = Base64.encodeToString(this.toByteArray(), Base64.DEFAULT)

fun String.getDecoder() = String(Base64.decode(this, Base64.DEFAULT), StandardCharsets.UTF_8)

/**
 * Only PNG data URIs are decoded; other input gives null, as does data that decodeByteArray cannot
 * read as an image.
 */
fun String.base64ToBitmap(): Bitmap? {
    val prefix = "data:image/png;base64,"
    return if (startsWith(prefix)) {
        // 去除前缀
        val base64Data = substring(prefix.length)
        // 解码 Base64
        val imageBytes = Base64.decode(base64Data, Base64.DEFAULT)
        // 将字节数组转换为 Bitmap
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    } else {
        null
    }
}
/**
 * URL_SAFE swaps + and / for - and _, but the output still wraps and keeps padding.
 */
fun String.getUrlEncoder() = Base64.encodeToString(this.toByteArray(), Base64.URL_SAFE)

fun String.getUrlDecoder() = String(Base64.decode(this, Base64.URL_SAFE), StandardCharsets.UTF_8)

fun String.getRelativeSizeSpan(
    start: Int,
    end: Int,
    relativeSize: Float = 0.5f
) = let {
    // Text later inserted at either edge also takes the size; an out-of-range start or end makes
    // setSpan throw.
    SpannableStringBuilder(it).apply {
        setSpan(
            RelativeSizeSpan(relativeSize),
            start,
            end,
            SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
}

fun SpannableStringBuilder.getRelativeSizeSpan(
    start: Int,
    end: Int,
    relativeSize: Float = 0.5f
) = let {
    // A new builder is made from the receiver, so the receiver itself gains no span.
    SpannableStringBuilder(this).apply {
        setSpan(
            RelativeSizeSpan(relativeSize),
            start,
            end,
            SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
}

fun String.getUnderlineSpan() = let {
    SpannableStringBuilder(it).apply {
        setSpan(UnderlineSpan(), 0, length, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE)
    }
}

/**
 * Covers the first occurrence only: "hello world" with "world" gives 6 until 11; an empty subText
 * gives the empty range 0 until 0.
 */
fun String.findSubTextRange(subText: String): IntRange? {
    val startIndex = this.indexOf(subText)
    return if (startIndex != -1) {
        startIndex until (startIndex + subText.length)
    } else {
        null
    }
}

fun String.getSpan(
    spanContent: String,
    typeface: Int,
    color: Int,
    relativeSize: Float = 1.0f
): SpannableStringBuilder {
    val fullText = this
    val spannableString = SpannableStringBuilder(fullText)
    val range = fullText.findSubTextRange(spanContent)
    val styleSpan = StyleSpan(typeface)
    val foregroundColorSpan = ForegroundColorSpan(color)
    val relativeSpan = RelativeSizeSpan(relativeSize)
    // Styles only the first occurrence, and leaves the text plain when spanContent is absent.
    range?.let {
        spannableString.setSpan(foregroundColorSpan, range.first, range.first + spanContent.length, 0)
        spannableString.setSpan(relativeSpan, range.first, range.first + spanContent.length, 0)
        spannableString.setSpan(styleSpan, range.first, range.first + spanContent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableString
}

val punctuationChars = setOf(',', '.', '，', '。', '！', '!', '？', '?')

private val punctuationPattern = "^[^,.!?，。！？]*(,.!?，。！？)*$".toRegex()

/**
 * Stops at the first character found in punctuationChars; an empty string gives false.
 */
fun String.isContainsWithPunctuation(): Boolean {
    for (index in 0 until length - 1) {
        if (punctuationChars.contains(this[index])) {
            return true
        }
    }
    return false
}

fun String.isEndWithPunctuation(): Boolean {
    val trimmedString = this.trim()
    val lastChar = trimmedString.lastOrNull()
    // A blank string yields a null last character, which is not in the set, so the result is
    // false.
    return punctuationChars.contains(lastChar)
}

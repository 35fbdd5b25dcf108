/*
 * Extension helpers for strings and spannable text: fallbacks for null or blank strings, span
 * builders, format checks, Base64 decoding and amount formatting. Most span helpers delegate to
 * buildSpan, which by default covers the whole text with SPAN_INCLUSIVE_EXCLUSIVE. The String
 * variants wrap the text in a new SpannableStringBuilder, while the SpannableStringBuilder
 * variants add the span in place and return the same builder, so calls can be chained.
 */
package com.fenretix.sdk.wepay.base.extentions

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ReplacementSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.util.Base64InputStream
import androidx.core.content.ContextCompat
import java.io.ByteArrayInputStream
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * A null or blank receiver returns other and never calls plus; otherwise plus() is appended, so
 * "5".orSuffix { "%" } gives "5%".
 */
fun String?.orSuffix(other: String = String.empty(), plus: () -> String = { "" }): String {
    return if (this.isNullOrBlank()) {
        other
    } else {
        this + plus.invoke()
    }
}

fun String?.orPrefix(other: String = String.empty(), plus: () -> String = { "" }): String {
    return if (this.isNullOrBlank()) {
        other
    } else {
        plus.invoke() + this
    }
}

fun String.Companion.empty(): String = ""

/**
 * The receiver is ignored: the result is always "m2", with the "2" (range 1..2) set to half size
 * and superscript.
 */
fun String.m2(): SpannableString {
    return SpannableString("m2").apply {
        setSpan(RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * Flag 0 is Base64.DEFAULT, and use closes the stream after all bytes are read.
 */
fun String.base64Decode(): ByteArray {
    return Base64InputStream(ByteArrayInputStream(this.toByteArray()), 0).use { stream ->
        stream.readBytes()
    }
}

/**
 * Formats with the default locale, so 3.14159.format(2) gives "3.14", or "3,14" in comma-decimal
 * locales.
 */
fun Double.format(digits: Int): String = String.format("%.${digits}f", this)

fun String.validPhoneNumber(): Boolean = this.validInteger()
/**
 * Empty strings fail, and Character.isDigit also accepts non-ASCII digits.
 */
fun String.validInteger(): Boolean =
    !this.isNullOrEmpty() && this.all { Character.isDigit(it) }

fun String.isValidUrl() = startsWith("http://", true) || startsWith("https://", true)
/**
 * The scheme and extension checks ignore case, and a URL with a query after the extension fails.
 */
fun String.isValidImageUrl() = isValidUrl() && (endsWith(".jpeg", true)
        || endsWith(".jpg", true)
        || endsWith(".bmp", true)
        || endsWith(".png", true)
        || endsWith(".gif", true)
        || endsWith(".webp", true))

fun SpannableStringBuilder.build(text: String, span: ReplacementSpan) {
    val start = length
    append(text)
    // The span covers only the appended text.
    setSpan(span, start, start + text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun String.buildSpan(
    span: Any,
    flags: Int = Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
    start: Int = 0,
    end: Int = length
): SpannableStringBuilder {
    return SpannableStringBuilder(this).apply {
        setSpan(span, start, end, flags)
    }
}

fun SpannableStringBuilder.buildSpan(
    span: Any,
    flags: Int = Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
    start: Int = 0,
    end: Int = length
): SpannableStringBuilder {
    return apply {
        setSpan(span, start, end, flags)
    }
}

fun String.strikeSpan() = buildSpan(StrikethroughSpan())

fun String.italicSpan() = buildSpan(StyleSpan(Typeface.ITALIC))

fun String.boldSpan() = buildSpan(StyleSpan(Typeface.BOLD))

fun String.boldItalicSpan() = buildSpan(StyleSpan(Typeface.BOLD_ITALIC))

fun String.colorSpan(color: Int) = buildSpan(ForegroundColorSpan(color))

fun SpannableStringBuilder.colorSpan(color: Int) = buildSpan(ForegroundColorSpan(color))

fun SpannableStringBuilder.strikeSpan() = buildSpan(StrikethroughSpan())

fun SpannableStringBuilder.relativeSizeSpan(proportion: Float) =
    buildSpan(RelativeSizeSpan(proportion))

/**
 * Null gives false, and the match ignores case, so "yes" gives true.
 */
fun String?.toYesOrNo(): Boolean{
    if(this == null) return false
    return "YES".equals(this, true)
}

val DECIMAL_FORMAT  = DecimalFormat("0.00")

fun String.toAmountValue(): String {
    return this.takeIf { it.isNotBlank() }?.let {
        // Treats the text as minor units: "12345" becomes 123.45 and formats as "123.45". More
        // than two decimals makes setScale throw, and non-numeric text throws
        // NumberFormatException.
        DECIMAL_FORMAT.format(BigDecimal(it).setScale(2).toDouble() / 100).toString()
    } ?: "0.00"
}

fun String.color(context: Context, colorRes: Int) =
    buildSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)))

/**
 * Null or blank gives 0, but non-numeric text still throws NumberFormatException.
 */
fun String?.toIntOrZero(): Int = this?.takeIf {it.isNotBlank()}?.toInt() ?: 0

package cn.com.belterio.hnzikao.kotlin.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/**
 * A label and its value as one text, e.g. spanString4length("总分:86", 3): the first [length]
 * characters (the label) in grey, the rest (the value) in bold.
 */
fun spanString4length(text: String, length: Int): SpannableString {
    val span = SpannableString(text)
    val end = length.coerceIn(0, text.length)
    if (end > 0) {
        span.setSpan(ForegroundColorSpan(Color.parseColor("#FF757575")), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (end < text.length) {
        span.setSpan(StyleSpan(Typeface.BOLD), end, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return span
}

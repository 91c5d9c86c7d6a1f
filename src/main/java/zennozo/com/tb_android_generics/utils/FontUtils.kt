/*
 * Wraps a string in a SpannableString whose full length carries one ForegroundColorSpan; colorRes
 * is a colour resource id resolved through the given context, not a colour value.
 */
package zennozo.com.tb_android_generics.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

object FontUtils {

    fun applyTextColor (text: String, colorRes: Int, context: Context): SpannableString {
        val _spannableString = SpannableString(text)
        val color: ForegroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, colorRes))
        _spannableString.setSpan(color, 0, _spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return _spannableString
    }
}

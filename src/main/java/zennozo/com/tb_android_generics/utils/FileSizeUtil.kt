/*
 * Formats a byte count with two decimals, dividing by 1024 while the value stays above 1024; 1536
 * gives "1.50 KB".
 */
package zennozo.com.tb_android_generics.utils

object FileSizeUtil {

    fun humanReadableFileSizeFromValue(_value: Double): String {
        var value = _value
        val units = arrayOf("bytes", "KB", "MB", "GB", "TB")
        var i = 0
        while (value > 1024) {
            value /= 1024.0
            i++
        }
        return String.format("%4.2f", value) + " " + units[i]
    }
}

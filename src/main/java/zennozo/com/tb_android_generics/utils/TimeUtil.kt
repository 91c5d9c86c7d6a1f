/*
 * Turns a number of seconds into "HH:MM:SS", each field padded to two digits, adding ":hh"
 * hundredths when useMiliseconds is true.
 */
package zennozo.com.tb_android_generics.utils

object TimeUtil {
    fun humanReadableTimeFromValue(value: Double, useMiliseconds: Boolean = false): String {
        // 3725.5 gives hours 1, mins 2, secs 5 and msecs 50, so "01:02:05", or "01:02:05:50" with
        // hundredths.
        val hours: Int = (value / 3600).toInt()
        val mins: Int = ((value % 3600) / 60).toInt()
        val secs: Int = (value % 60).toInt()
        // hundredths of the current second
        val msecs: Int = ((value - value.toInt()) * 100).toInt()
        var timeString: String

        timeString = String.format("0%d:", hours)
        // Hours of 10 or more are printed unpadded, so 100 hours gives "100:".
        if (hours > 9) {
            timeString = String.format("%d:", hours)
        }

        if (mins > 9) {
            timeString += String.format("%d:", mins)
        } else {
            timeString += String.format("0%d:", mins)
        }

        if (secs > 9) {
            timeString += String.format("%d", secs)
            // The separator is added only here, so no trailing colon appears without hundredths.
            if (useMiliseconds) {
                timeString += ":"
            }
        } else {
            timeString += String.format("0%d", secs)
            if (useMiliseconds) {
                timeString += ":"
            }
        }

        if (useMiliseconds) {
            if (msecs > 9) {
                timeString += String.format("%d", msecs)
            } else {
                timeString += String.format("0%d", msecs)
            }
        }

        return timeString
    }

}

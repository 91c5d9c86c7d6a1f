/*
 * Static helpers that format elapsed seconds as a clock string and that build and format calendar
 * dates in GMT.
 */
package com.belbenex.zennozo.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    public static String timeStringOutOfSeconds(long seconds) {
        // For example, 3725 seconds gives 5 s, 2 min and 1 h, formatted as 01:02:05; the modulo 24
        // drops whole days.
        long secondsUsed = seconds % 60;
        long minutes = (seconds / 60) % 60;
        long hours = (seconds / (60 * 60)) % 24;

        String timeString = String.format(Locale.getDefault(), "%02d:%02d", minutes, secondsUsed);


        // Hours appear only when nonzero, so 125 seconds formats as 02:05.
        if (hours > 0) {
            timeString =  String.format(Locale.getDefault(),"%02d:", hours) + timeString;
        }

        return timeString;
    }

    public static Date getDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so January is 0.
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        return cal.getTime();
    }

    public static String getDateString(Date date) {
        DateFormat dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG, Locale.getDefault());
        // Formats in the long, locale-specific style, in GMT.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(date);
    }

}

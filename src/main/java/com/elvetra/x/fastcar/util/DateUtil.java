package com.elvetra.x.fastcar.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's time strings and writes times for display.
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A yyyy-MM-dd HH:mm:ss text as a Date; null for no text or text of another form.
     */
    public static Date String2Date(String text) {
        if (text == null) {
            return null;
        }
        try {
            // A new format per call, as SimpleDateFormat is not thread-safe. The time is read in
            // the device's time zone, and text after the pattern is ignored.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The date as yyyy-MM-dd HH:mm, or empty text for no date.
     */
    public static String getTimestampString(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}

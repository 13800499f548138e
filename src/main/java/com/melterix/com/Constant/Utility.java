package com.melterix.com.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date helpers for the server's "yyyy-MM-dd" dates and "yyyy-MM-dd HH:mm:ss" date-times. Each
 * parse reads from the start of the string and ignores any trailing text, so a date-time can be
 * passed where a date is expected. A value that cannot be parsed is returned unchanged.
 */
public class Utility {

    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static String convert(String value, String fromPattern, String toPattern) {
        if (value == null) {
            return null;
        }
        try {
            SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.US);
            SimpleDateFormat to = new SimpleDateFormat(toPattern, Locale.US);
            return to.format(from.parse(value));
        } catch (ParseException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Server date "yyyy-MM-dd" to the display text of today, e.g. "05 March, 2019".
     */
    public static String changeDate2(String date) {
        return convert(date, SERVER_DATE, "dd MMMM, yyyy");
    }

    /**
     * Date or date-time to "yyyy-MM-dd", e.g. "2019-03-05 18:20:00" gives "2019-03-05".
     */
    public static String changeDate3(String dateTime) {
        return convert(dateTime, SERVER_DATE, SERVER_DATE);
    }

    /**
     * Server date-time to "yyyy-MM-dd", the form a date picker sends.
     */
    public static String changeDate5(String dateTime) {
        return convert(dateTime, SERVER_DATE, SERVER_DATE);
    }

    /**
     * Server date-time to "dd MMMM, yyyy", the form a date picker shows.
     */
    public static String changeDate6(String dateTime) {
        return convert(dateTime, SERVER_DATE, "dd MMMM, yyyy");
    }

    /**
     * Device date-time "yyyy-MM-dd hh:mm:ss" to the tour date "yyyy-MM-dd".
     */
    public static String currentDate(String dateTime) {
        return convert(dateTime, SERVER_DATE, SERVER_DATE);
    }

    /**
     * Saved day-in date-time to its display text, e.g. "05 Mar 2019, 09:15 AM".
     */
    public static String currentDate10(String dateTime) {
        return convert(dateTime, SERVER_DATE_TIME, "dd MMM yyyy, hh:mm a");
    }
}

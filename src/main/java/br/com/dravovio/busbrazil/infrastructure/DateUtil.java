package br.com.dravovio.busbrazil.infrastructure;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This Java class contains several auxiliary time methods
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Returns the current day
     *
     * @return Return the current day
     */
    public static String returnCurrentDay() {

        // Wrapped in commas; Calendar counts Sunday as 1, so Monday gives ",2," and Saturday
        // ",7,".
        return "," + returnCurrentDate().get(Calendar.DAY_OF_WEEK) + ",";
    }

    /**
     * It returns an instance of the current date using the default time zone and locale
     *
     * @return Return the current instance of the date using the default time zone and locale
     */
    public static Calendar returnCurrentDate() {

        return Calendar.getInstance();
    }

    /**
     * Returns the difference of days between two dates
     *
     * @param timeMillis1 First date
     * @param timeMillis2 Second date
     * @return Return the difference of days between two dates
     */
    public static long daysDiff(long timeMillis1, long timeMillis2) {

        // 86,400,000 ms as a double, so the division keeps its fraction before rounding. For
        // example, 36 hours gives 1.5, which rounds to 2. The result is negative when the second
        // time is earlier.
        double dayInMillis = 1000 * 60 * 60 * 24;
        return Math.round((timeMillis2 - timeMillis1) / dayInMillis);
    }

    /**
     * Returns date formatted
     *
     * @param timeMillis1 Date
     * @return Return date formatted
     */
    public static String formatDate(long timeMillis1) {

        Date date = new Date(timeMillis1);

        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat formatToSend = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        return formatToSend.format(date);
    }
}

package com.ixvonix.lib;

import java.util.Calendar;
import java.util.Date;

/** Calendar-day arithmetic in the default time zone. */
public class DateUtils2 {
    /** Whole calendar days from 'from' to 'to' (negative when 'to' is earlier). */
    public static long daysBetween(Date from, Date to) {
        return Math.round((dayStart(to) - dayStart(from)) / (24.0 * 60 * 60 * 1000));
    }

    private static long dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}

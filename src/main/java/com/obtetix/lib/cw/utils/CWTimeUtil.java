/*
 * Decides whether two epoch-millisecond instants fall on the same calendar day by comparing year
 * and day-of-year from Calendar instances in the default time zone.
 */
package com.obtetix.lib.cw.utils;

import androidx.annotation.NonNull;


import java.util.Calendar;
import java.util.Date;

public class CWTimeUtil {
    public static boolean isSameDay(long pTimeInMillis1, long pTimeInMillis2) {
        Date mDate1 = new Date();
        Date mDate2 = new Date();
        Calendar mCalendar1 = Calendar.getInstance();
        Calendar mCalendar2 = Calendar.getInstance();
        mDate1.setTime(pTimeInMillis1);
        mDate2.setTime(pTimeInMillis2);
        mCalendar1.setTime(mDate1);
        mCalendar2.setTime(mDate2);
        // Both fields must match, since equal day-of-year values in different years are different
        // days; for example, day 1 of two consecutive years gives false.
        if (getYear(mCalendar1) == getYear(mCalendar2) && getDayOfYear(mCalendar1) == getDayOfYear(mCalendar2)) {
            return true;
        }
        return false;
    }

    public static int getYear(@NonNull Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    public static int getDayOfYear(@NonNull Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_YEAR);
    }
}

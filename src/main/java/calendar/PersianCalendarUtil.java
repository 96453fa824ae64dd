package calendar;

import net.valroza.DateTime;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Persian (Jalali) and Gregorian days, counted from 1 Farvardin 1400, which was 21 March 2021.
 * Leap years follow the 33-year cycle, which the Iranian calendar keeps from 1178 to 1633.
 */
public final class PersianCalendarUtil {
    private static final int BASE_YEAR = 1400;

    private static int yearLength(int year) {
        return (25 * year + 11) % 33 < 8 ? 366 : 365;
    }

    /** 31 days in the first six months, 30 in the next five, 29 or 30 in Esfand. */
    public static int monthLength(int year, int month) {
        return month <= 6 ? 31 : month < 12 || yearLength(year) == 366 ? 30 : 29;
    }

    /** The Gregorian day of a Persian date, at local midnight. */
    public static Calendar toGregorian(DateTime date) {
        int days = date.day - 1;
        for (int month = 1; month < date.month; month++) {
            days += monthLength(date.year, month);
        }
        for (int year = BASE_YEAR; year < date.year; year++) {
            days += yearLength(year);
        }
        for (int year = date.year; year < BASE_YEAR; year++) {
            days -= yearLength(year);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2021, Calendar.MARCH, 21);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    /** The Persian date of a Gregorian day. */
    public static PersianDate toPersian(Calendar gregorian) {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.clear();
        day.set(2021, Calendar.MARCH, 21);
        long base = day.getTimeInMillis();
        day.set(gregorian.get(Calendar.YEAR), gregorian.get(Calendar.MONTH), gregorian.get(Calendar.DAY_OF_MONTH));
        int days = (int) ((day.getTimeInMillis() - base) / 86400000L);
        int year = BASE_YEAR;
        while (days < 0) {
            days += yearLength(--year);
        }
        while (days >= yearLength(year)) {
            days -= yearLength(year++);
        }
        int month = 1;
        while (days >= monthLength(year, month)) {
            days -= monthLength(year, month++);
        }
        return new PersianDate(year, month, days + 1);
    }
}

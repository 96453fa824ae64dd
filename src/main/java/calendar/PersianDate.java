package calendar;

/** A day of the Persian (Jalali) calendar. */
public final class PersianDate {
    public final int year;
    public final int month;
    public final int day;

    public PersianDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}

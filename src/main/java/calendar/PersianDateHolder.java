package calendar;

/** A date the Persian picker hands over. */
public final class PersianDateHolder {
    public final PersianDate date;

    public PersianDateHolder(PersianDate date) {
        this.date = date;
    }
}

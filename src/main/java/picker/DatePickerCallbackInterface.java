package picker;

import calendar.PersianDateHolder;

/** Told by the Persian date picker which range the user confirmed. */
public interface DatePickerCallbackInterface {
    void onDatesSelected(PersianDateHolder fromDate, PersianDateHolder toDate);
}

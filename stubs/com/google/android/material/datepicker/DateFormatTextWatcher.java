/*
 * Stand-in for Material's date-format text watcher: the input layout, its date format and the
 * hook run once an invalid date was reported.
 */
package com.google.android.material.datepicker;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;

public abstract class DateFormatTextWatcher {
    public final TextInputLayout textInputLayout;
    public final DateFormat dateFormat;

    public DateFormatTextWatcher(TextInputLayout textInputLayout, DateFormat dateFormat) {
        this.textInputLayout = textInputLayout;
        this.dateFormat = dateFormat;
    }

    public abstract void onInvalidDate();
}

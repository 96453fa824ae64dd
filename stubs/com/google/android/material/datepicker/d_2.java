/*
 * Stand-in for Material's date-format text watcher: the input layout, its date format and the
 * hook run once an invalid date was reported.
 */
package com.google.android.material.datepicker;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;

public abstract class d_2 {
    public final TextInputLayout c;
    public final DateFormat d;

    public d_2(TextInputLayout c, DateFormat d) {
        this.c = c;
        this.d = d;
    }

    public abstract void a();
}

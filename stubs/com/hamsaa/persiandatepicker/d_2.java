/*
 * Stand-in for the Persian date-range picker of com.hamsaa.persiandatepicker (not served from
 * Maven Central): a dialog where the user chooses a from and a to date by Persian year, month
 * and day, with confirm, today and cancel buttons; fields under the short names its callers set.
 */
package com.hamsaa.persiandatepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import calendar.PersianCalendarUtil;
import calendar.PersianDate;
import calendar.PersianDateHolder;
import picker.DatePickerCallbackInterface;

import java.util.Calendar;

public class d_2 {
    /** Typeface of the buttons' texts, shared by every picker. */
    public static Typeface w;
    /** Texts of the confirm, cancel and today buttons. */
    public String b;
    public String d;
    public String k;
    /** Whether the today button shows. */
    public boolean l;
    /** Lowest year the choosers offer. */
    public int i;
    /** The date both choosers start at. */
    public final InitialDate j = new InitialDate();
    /** Kept as given. */
    public boolean s;
    public int u;
    public boolean v;
    /** Colour of the buttons' texts. */
    public int q;
    /** Told the confirmed range. */
    public DatePickerCallbackInterface e;
    final Context context;

    public d_2(Context context) {
        this.context = context;
    }

    /** Shows the picker. */
    public void a() {
        PersianDate today = PersianCalendarUtil.toPersian(Calendar.getInstance());
        PersianDate initial = new PersianDate(j.year < 1 ? today.year : j.year, j.month < 1 ? today.month : j.month,
                j.day < 1 ? today.day : j.day);
        Dialog dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        NumberPicker[] from = chooser(content, initial);
        NumberPicker[] to = chooser(content, initial);
        LinearLayout buttons = new LinearLayout(context);
        content.addView(buttons);
        button(buttons, b).setOnClickListener(view -> {
            dialog.dismiss();
            e.onDatesSelected(holder(from), holder(to));
        });
        if (l) {
            button(buttons, k).setOnClickListener(view -> {
                set(from, today);
                set(to, today);
            });
        }
        button(buttons, d).setOnClickListener(view -> dialog.cancel());
        dialog.setContentView(content);
        dialog.show();
    }

    /** A row of year, month and day pickers set to the date. */
    final NumberPicker[] chooser(LinearLayout content, PersianDate date) {
        LinearLayout row = new LinearLayout(context);
        content.addView(row);
        NumberPicker[] pickers = new NumberPicker[3];
        for (int n = 0; n < 3; n++) {
            pickers[n] = new NumberPicker(context);
            pickers[n].setMinValue(1);
            row.addView(pickers[n]);
        }
        pickers[0].setMinValue(i);
        pickers[0].setMaxValue(i + 100);
        pickers[1].setMaxValue(12);
        pickers[0].setOnValueChangedListener((picker, old, now) -> fitDays(pickers));
        pickers[1].setOnValueChangedListener((picker, old, now) -> fitDays(pickers));
        set(pickers, date);
        return pickers;
    }

    /** The day picker offers the days of the chosen month. */
    static void fitDays(NumberPicker[] pickers) {
        pickers[2].setMaxValue(PersianCalendarUtil.monthLength(pickers[0].getValue(), pickers[1].getValue()));
    }

    static void set(NumberPicker[] pickers, PersianDate date) {
        pickers[0].setValue(date.year);
        pickers[1].setValue(date.month);
        fitDays(pickers);
        pickers[2].setValue(date.day);
    }

    static PersianDateHolder holder(NumberPicker[] pickers) {
        return new PersianDateHolder(new PersianDate(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue()));
    }

    final Button button(LinearLayout buttons, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setTypeface(w);
        button.setTextColor(q);
        buttons.addView(button);
        return button;
    }

    /** A date whose fields below 1 stand for today's. */
    public static final class InitialDate {
        public int year;
        public int month;
        public int day;

        public void b(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }
}

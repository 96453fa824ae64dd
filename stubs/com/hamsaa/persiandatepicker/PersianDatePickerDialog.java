/*
 * Stand-in for the Persian date-range picker of com.hamsaa.persiandatepicker (not served from
 * Maven Central): a dialog where the user chooses a from and a to date by Persian year, month
 * and day, with confirm, today and cancel buttons.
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

public class PersianDatePickerDialog {
    /** Typeface of the buttons' texts, shared by every picker. */
    public static Typeface typeFace;
    /** Texts of the confirm, cancel and today buttons. */
    public String positiveButtonString;
    public String negativeButtonString;
    public String todayButtonString;
    /** Whether the today button shows. */
    public boolean todayButtonVisible;
    /** Lowest year the choosers offer. */
    public int minYear;
    /** The date both choosers start at. */
    public final InitialDate initDate = new InitialDate();
    /** Kept as given. */
    public boolean s;
    public int u;
    public boolean v;
    /** Colour of the buttons' texts. */
    public int actionTextColor;
    /** Told the confirmed range. */
    public DatePickerCallbackInterface listener;
    final Context context;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    /** Shows the picker. */
    public void show() {
        PersianDate today = PersianCalendarUtil.toPersian(Calendar.getInstance());
        PersianDate initial = new PersianDate(initDate.year < 1 ? today.year : initDate.year,
                initDate.month < 1 ? today.month : initDate.month, initDate.day < 1 ? today.day : initDate.day);
        Dialog dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        NumberPicker[] from = chooser(content, initial);
        NumberPicker[] to = chooser(content, initial);
        LinearLayout buttons = new LinearLayout(context);
        content.addView(buttons);
        button(buttons, positiveButtonString).setOnClickListener(view -> {
            dialog.dismiss();
            listener.onDatesSelected(holder(from), holder(to));
        });
        if (todayButtonVisible) {
            button(buttons, todayButtonString).setOnClickListener(view -> {
                set(from, today);
                set(to, today);
            });
        }
        button(buttons, negativeButtonString).setOnClickListener(view -> dialog.cancel());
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
        pickers[0].setMinValue(minYear);
        pickers[0].setMaxValue(minYear + 100);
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
        button.setTypeface(typeFace);
        button.setTextColor(actionTextColor);
        buttons.addView(button);
        return button;
    }

    /** A date whose fields below 1 stand for today's. */
    public static final class InitialDate {
        public int year;
        public int month;
        public int day;

        public void setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }
}

/*
 * Drives ReportFragment's dialogs and query through Robolectric: the Persian date-range picker,
 * the two-step time dialog, and the sale list with its total and count. Each test opens the report
 * with TestSupport.openReport, sets dates or times through the real dialog widgets, and reads back
 * the fragment's fields and views. assertZeroSummary is package-visible and is reused by
 * ReportRulesTest.
 */
package com.melvonex.payment;

import static com.melvonex.payment.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import app.ui.ReportFragment;

import com.melvonex.payment.model.app.App;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

/** The report screen's jobs, each started from the main screen's Report button. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreenTest {

    @Test
    public void pickedPersianRangeSetsTheDates() {
        ReportFragment report = TestSupport.openReport();
        click(report.getActivity().findViewById(R.id.btn_date_range));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<Button> buttons = TestSupport.find(picker.getWindow().getDecorView(), Button.class);
        // The buttons come in the order confirm, today, cancel, and confirm is drawn in the
        // iran_bold font.
        assertEquals(Arrays.asList(report.getString(R.string.confirm), report.getString(R.string.today), report.getString(R.string.cancel)),
                Arrays.asList(buttons.get(0).getText().toString(), buttons.get(1).getText().toString(), buttons.get(2).getText().toString()));
        assertEquals("fonts/iran_bold.ttf", ((ShadowTypeface) Shadow.extract(buttons.get(0).getTypeface())).getFontDescription().getFamilyName());
        // The six pickers are taken as start year, month and day, then end year, month and day, in
        // the order TestSupport.find returns them.
        List<NumberPicker> pickers = TestSupport.find(picker.getWindow().getDecorView(), NumberPicker.class);
        int[] values = {1405, 9, 20, 1405, 9, 26};
        for (int i = 0; i < values.length; i++) {
            pickers.get(i).setValue(values[i]);
        }
        // Confirm turns both Persian days into Gregorian yyyyMMdd fields, writes the Persian range
        // text and closes the picker.
        click(buttons.get(0));
        assertEquals("20261211", report.fromDate);
        assertEquals("20261217", report.toDate);
        assertEquals("1405/09/20-1405/09/26", report.dateRangeText.getText().toString());
        assertFalse(picker.isShowing());
    }

    @Test
    public void timeDialogTakesStartThenEnd() {
        ReportFragment report = TestSupport.openReport();
        AlertDialog dialog = openTimeDialog(report);
        // One dialog serves both times, and its header says which one the next accept will set.
        TextView header = dialog.findViewById(R.id.txt_header_time);
        accept(dialog, 8, 30);
        assertEquals("08:30", report.fromTime);
        assertEquals(report.getString(R.string.end_time), header.getText().toString());
        // An end of 07:00, before the 08:30 start, is refused with invalid_time; the dialog stays
        // open and asks for the start again.
        accept(dialog, 7, 0);
        assertEquals(report.getString(R.string.invalid_time), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(report.getString(R.string.start_time), header.getText().toString());
        accept(dialog, 8, 30);
        // With a valid end the dialog closes, and since this test stores no sales, the latest
        // toast is err_report.
        accept(dialog, 17, 45);
        assertEquals("17:45", report.toTime);
        assertFalse(dialog.isShowing());
        assertEquals(report.getString(R.string.err_report), ShadowToast.getTextOfLatestToast());

        dialog = openTimeDialog(report);
        accept(dialog, 9, 0);
        // Cancel after only a start closes the dialog; reopening asks for the start again, and the
        // new value replaces fromTime.
        click(dialog.findViewById(R.id.btn_cancel_time));
        assertFalse(dialog.isShowing());
        dialog = openTimeDialog(report);
        accept(dialog, 10, 0);
        assertEquals("10:00", report.fromTime);
    }

    @Test
    public void queryListsTheSalesInRange() {
        ReportFragment report = TestSupport.openReport();
        Calendar day = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Of the four sales, the one at 08:00 is before the 09:00 start and one is from yesterday,
        // so only the 09:30 and 17:45 sales match.
        TestSupport.storeSale(today, "093000", "15000", "603799******1234", "100000000001");
        TestSupport.storeSale(today, "080000", "1000", "603799******1234", "100000000002");
        TestSupport.storeSale(new SimpleDateFormat("yyyyMMdd").format(day.getTime()), "120000", "7000", "603799******1234", "100000000003");
        TestSupport.storeSale(today, "174500", "2500", "610433******5678", "100000000004");
        AlertDialog dialog = openTimeDialog(report);
        accept(dialog, 9, 0);
        accept(dialog, 18, 0);
        click(report.getActivity().findViewById(R.id.btn_query));
        String rial = report.getString(R.string.rial);
        // Each row gives the formatted date, the time with colons, the grouped amount with rial,
        // the PAN and the reference number, each on its own line.
        assertEquals(App.formatDate(today) + "\n09:30:00\n15,000 " + rial + "\n603799******1234\n100000000001\n"
                + App.formatDate(today) + "\n17:45:00\n2,500 " + rial + "\n610433******5678\n100000000004\n",
                TestSupport.texts(report.transactionList));
        // The total is 15,000 + 2,500 = 17,500 over two sales.
        assertEquals("17,500 " + rial, report.totalText.getText().toString());
        assertEquals("2", report.countText.getText().toString());
        // from 09:00 yesterday to 18:00 today: yesterday evening and this morning count too
        TestSupport.storeSale(new SimpleDateFormat("yyyyMMdd").format(day.getTime()), "200000", "3000", "603799******1234", "100000000005");
        report.fromDate = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
        click(report.getActivity().findViewById(R.id.btn_query));
        // Now all five sales count: 7,000 + 3,000 + 1,000 + 15,000 + 2,500 = 28,500.
        assertEquals("28,500 " + rial, report.totalText.getText().toString());
        assertEquals("5", report.countText.getText().toString());
    }

    @Test
    public void emptyResultShowsZeroSummary() {
        ReportFragment report = TestSupport.openReport();
        // With no sales stored, the query must end in the zeroed summary.
        click(report.getActivity().findViewById(R.id.btn_query));
        assertZeroSummary(report);
    }

    /** The err_report message, the list hidden, total 0 rial and count 0. */
    static void assertZeroSummary(ReportFragment report) {
        assertEquals(report.getString(R.string.err_report), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, report.transactionList.getVisibility());
        assertEquals(View.VISIBLE, report.summaryView.getVisibility());
        assertEquals("0 " + report.getString(R.string.rial), report.totalText.getText().toString());
        assertEquals("0", report.countText.getText().toString());
    }

    static AlertDialog openTimeDialog(ReportFragment report) {
        // Also checks that the dialog opens asking for the start time, so a caller's first accept
        // sets fromTime.
        click(report.getActivity().findViewById(R.id.btn_time_range));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(report.getString(R.string.start_time), ((TextView) dialog.findViewById(R.id.txt_header_time)).getText().toString());
        return dialog;
    }

    /**
     * The hour is in 24-hour form; each call fills whichever time the header shows and presses
     * accept.
     */
    static void accept(AlertDialog dialog, int hour, int minute) {
        TimePicker picker = dialog.findViewById(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        click(dialog.findViewById(R.id.btn_accept_time));
    }
}

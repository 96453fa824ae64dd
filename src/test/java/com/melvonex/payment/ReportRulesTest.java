/*
 * Checks the rules that ReportFragment's queries rest on: digit normalization, the
 * start-before-end check on times, Jalali to Gregorian conversion both ways, and how one stored
 * amount that is not a number ends the whole query.
 */
package com.melvonex.payment;

import static com.melvonex.payment.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.ReportFragment;

import calendar.PersianCalendarUtil;
import calendar.PersianDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.valroza.DateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The rules the report screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {

    @Test
    public void normalizeTurnsPersianAndArabicIndicDigitsToAscii() {
        // Extended Arabic-Indic digits (U+06F0 to U+06F9) and Arabic-Indic digits (U+0660 to
        // U+0669) each map to ASCII; slash, colon and ASCII digits pass through unchanged.
        assertEquals("1405/09/20", ReportFragment.normalize("\u06F1\u06F4\u06F0\u06F5/\u06F0\u06F9/\u06F2\u06F0"));
        assertEquals("08:35", ReportFragment.normalize("\u0660\u0668:\u0663\u0665"));
        assertEquals("23:59", ReportFragment.normalize("23:59"));
    }

    @Test
    public void rangeIsSelectedUnlessStartIsAfterEnd() {
        ReportFragment report = TestSupport.openReport();
        report.fromTime = "10:00";
        report.toTime = "10:00";
        // Equal start and end times count as a range, but an end one minute before the start does
        // not.
        assertTrue(ReportFragment.isRangeSelected(report));
        report.toTime = "09:59";
        assertFalse(ReportFragment.isRangeSelected(report));
        // The invalid_time toast is posted to the main looper, so the looper is idled before the
        // latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(report.getString(R.string.invalid_time), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jalaliToGregorianOnMonthAndYearEdges() {
        // The cases sit on year ends, including the 30th day of the last month in leap years, and
        // on the change from 31-day to 30-day months. Each converts to its Gregorian string and
        // back to the same Persian date.
        int[][] persian = {{1399, 12, 30}, {1402, 12, 29}, {1403, 1, 1}, {1403, 12, 30}, {1404, 1, 1}, {1404, 6, 31}, {1404, 7, 1}, {1405, 12, 29}};
        String[] gregorian = {"20210320", "20240319", "20240320", "20250320", "20250321", "20250922", "20250923", "20270320"};
        for (int i = 0; i < persian.length; i++) {
            Calendar day = PersianCalendarUtil.toGregorian(new DateTime(persian[i][0], persian[i][1], persian[i][2]));
            assertEquals(gregorian[i], new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
            PersianDate back = PersianCalendarUtil.toPersian(day);
            assertEquals(persian[i][0] + "/" + persian[i][1] + "/" + persian[i][2], back.year + "/" + back.month + "/" + back.day);
        }
    }

    @Test
    public void amountThatIsNoNumberEndsInTheZeroedSummary() {
        ReportFragment report = TestSupport.openReport();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        TestSupport.storeSale(today, "100000", "15000", "603799******1234", "100000000001");
        // The second sale's amount is abc; even with a valid sale beside it, the query ends in the
        // zeroed summary.
        TestSupport.storeSale(today, "110000", "abc", "603799******1234", "100000000002");
        click(report.getActivity().findViewById(R.id.btn_query));
        ReportScreenTest.assertZeroSummary(report);
    }
}

/*
 * Checks, under Robolectric, that running a UiUpdateTask on a DateFormatTextWatcher with the
 * pattern "dd MM yyyy" puts an "Invalid format" error, the pattern and today's date as an example
 * on the input layout, and calls the watcher's onInvalidDate hook.
 */
package com.melvonex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.UiUpdateTask;

import com.google.android.material.datepicker.DateFormatTextWatcher;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiUpdateTaskTest {
    /**
     * Set only by the overridden onInvalidDate, so the last assertion shows that the hook ran.
     */
    private boolean reported;

    @Test
    public void invalidDateShowsFormatAndTodayAsExample() {
        TextInputLayout layout = new TextInputLayout(RuntimeEnvironment.getApplication(), null);
        SimpleDateFormat format = new SimpleDateFormat("dd MM yyyy");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateFormatTextWatcher input = new DateFormatTextWatcher(layout, format) {
            @Override
            public void onInvalidDate() {
                reported = true;
            }
        };
        new UiUpdateTask(1, input, "dd MM yyyy").run();
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd\u00a0MM\u00a0yyyy"));
        // The TextInputLayout stub's getError gives null when no error is shown, so if no error
        // was set this line fails with a NullPointerException rather than a mismatch.
        assertEquals("Invalid format.\nUse: dd\u00a0MM\u00a0yyyy\nExample: " + today, layout.getError().toString());
        assertTrue(reported);
    }
}

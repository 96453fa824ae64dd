/*
 * Runs App's formatters and its bank look-up under Robolectric, which supplies the string-array
 * resource that getIssuerName reads.
 */
package com.melvonex.payment;

import static org.junit.Assert.assertEquals;

import com.melvonex.payment.model.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The formatting and look-up rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
    @Test
    public void formatAmountGroupsIntegerDigitsAndKeepsSignAndFraction() {
        assertEquals("0", App.formatAmount("0"));
        // With three digits the loop starts at index 0, which is not above first, so no comma is
        // added.
        assertEquals("999", App.formatAmount("999"));
        assertEquals("1,000", App.formatAmount("1000"));
        assertEquals("1,234,567", App.formatAmount("1,234,567"));
        // Sign and fraction are split off first: "-123456" gets one comma at index 4, and ".75" is
        // appended unchanged.
        assertEquals("-123,456.75", App.formatAmount("-123456.75"));
        // The loop stops before index 1, so no comma lands right after the minus sign.
        assertEquals("-100", App.formatAmount("-100"));
        // BigDecimal reads the exponent, and toPlainString writes all eight digits before the
        // grouping starts.
        assertEquals("15,000,000", App.formatAmount("1.5E7"));
        // BigDecimal rejects these inputs, so the catch returns "Error".
        assertEquals("Error", App.formatAmount("Infinity"));
        assertEquals("Error", App.formatAmount("NaN"));
        assertEquals("Error", App.formatAmount("12ab"));
    }

    @Test
    public void formatDateAndTimeInsertSeparators() {
        assertEquals("2026/12/17", App.formatDate("20261217"));
        assertEquals("09:05:07", App.formatTime("090507"));
    }

    @Test
    public void issuerNameComesFromTheCardsFirstSixDigits() {
        // Each bank_bins entry is "six digits:name"; the first entry that starts with the card's
        // six digits and a colon supplies the name.
        assertEquals("بانک ملی", App.getIssuerName(RuntimeEnvironment.getApplication(), "603799******1234"));
        assertEquals("بانک ملت", App.getIssuerName(RuntimeEnvironment.getApplication(), "610433******0000"));
        assertEquals("", App.getIssuerName(RuntimeEnvironment.getApplication(), "123456******0000"));
        // Fewer than six characters, like null, skips the look-up entirely.
        assertEquals("", App.getIssuerName(RuntimeEnvironment.getApplication(), "6037"));
        assertEquals("", App.getIssuerName(RuntimeEnvironment.getApplication(), null));
    }
}

package com.melvonex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvonex.payment.view.activity.PaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** PaymentActivity's requests, as the sale and balance screens start them. */
@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {
    private ActivityController<PaymentActivity> controller;

    private PaymentActivity start(int type, String amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("TYPE", type).putExtra("AMOUNT", amount);
        controller = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        controller.pause();
    }

    static String text(PaymentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withNoTerminalTheErrorScreenShowsTheConnectionError() throws Exception {
        TestSupport.reset(MainScreenTest.deadPort());
        PaymentActivity activity = start(0, "15000");
        assertEquals(activity.getString(R.string.cancel) + " 9", activity.progressFragment.cancelButton.getText().toString());
        TestSupport.waitFor(() -> activity.findViewById(R.id.error) != null);
        assertEquals(activity.getString(R.string.connection_error), text(activity, R.id.error));
        assertNull(activity.findViewById(R.id.btn_cancel));
        activity.findViewById(R.id.btn_return).performClick();
        assertTrue(activity.isFinishing());
    }
}

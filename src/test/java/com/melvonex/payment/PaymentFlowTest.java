/*
 * Drives payment flows end to end under Robolectric. Each test that talks to a terminal starts a
 * TerminalStandIn, or opens a bare ServerSocket when it must script the terminal's bytes, and
 * hands that port to TestSupport.reset. It then works the app through MainActivity buttons,
 * PaymentActivity intents or direct PayCaller calls. Results are read from the result screen's
 * views, from the rows in TRANSACTION_TABLE and the TotalAmount preference, or from PaymentEvent
 * replies that Replies collects over EventBus. Every activity built goes into controllers and any
 * started terminal into terminal, so tearDown can pause and stop the screens and close the
 * terminal after each test.
 */
package com.melvonex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.prefs.SharedPrefsHolder;

import com.melvonex.payment.model.app.App;
import com.melvonex.payment.model.container.EnErrorTHP;
import com.melvonex.payment.model.handler.PayCaller;
import com.melvonex.payment.view.activity.MainActivity;
import com.melvonex.payment.view.activity.PaymentActivity;

import database.AppConfig;

import event.PaymentEvent;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import terminal.TerminalStandIn;

/** Sale, balance, last receipt, cancel and sum, run from the app's screens against the terminal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {
    /**
     * Holds every controller built by main or pay, so tearDown can end each activity's lifecycle;
     * a test that builds one screen finds it at index 0.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Stays null in tests that use a bare ServerSocket or no terminal at all, and tearDown then
     * has nothing to close.
     */
    private TerminalStandIn terminal;

    /**
     * The tests pass --port 0, so the port handed to TestSupport.reset is the one the terminal
     * reports through getPort, not the one asked for.
     */
    private void terminal(String... args) throws Exception {
        terminal = TerminalStandIn.start(args);
        TestSupport.reset(terminal.getPort());
    }

    @After
    public void tearDown() {
        // Pausing before stopping keeps the lifecycle order Android expects for a resumed
        // activity.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop();
        }
        if (terminal != null) {
            terminal.close();
        }
    }

    private MainActivity main() {
        // setup runs create, start and resume, so the main screen takes clicks at once.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    private PaymentActivity pay(Intent intent) {
        // The intent decides the job: a sale carries the AMOUNT extra, while other jobs reuse the
        // intent MainActivity itself started.
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private PaymentActivity sale(String amount) {
        // The amount goes in as the raw string the keypad would produce, such as 15000, or the
        // non-integer 12.5 that one test uses.
        return pay(new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("AMOUNT", amount));
    }

    /** Waits for the view, and for the result screen's text. */
    private static String await(android.app.Activity activity, int id) throws InterruptedException {
        // Replies arrive off the test thread, so this polls until the view exists and is on
        // screen; the view may be absent while the waiting layout shows.
        TestSupport.waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        // The cast means id must name a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int storedSales() {
        // Try-with-resources closes the cursor even when getCount throws.
        try (Cursor cursor = AppConfig.database.rawQuery("SELECT * FROM TRANSACTION_TABLE", null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void approvedSaleShowsItsReceiptAndIsStored() throws Exception {
        terminal("--port", "0");
        MainActivity main = main();
        main.findViewById(R.id.btn_sale).performClick();
        // Types 1, 5, 0, 0, 0 for 15000, which the result shows grouped as 15,000.
        for (int button : new int[]{R.id.button1, R.id.button5, R.id.button0, R.id.button0, R.id.button0, R.id.button_sale}) {
            main.findViewById(button).performClick();
        }
        // Robolectric records the intent that MainActivity started instead of launching it, so the
        // payment screen is built from it by hand.
        PaymentActivity activity = pay(shadowOf(main).getNextStartedActivity());
        assertEquals("15,000", await(activity, R.id.txt_amount));
        assertEquals("000000123456789", await(activity, R.id.txt_merchant));
        assertEquals("12345678", await(activity, R.id.txt_terminal_id));
        // The date is compared through App.formatDate of today's yyyyMMdd, so the check holds on
        // any day; only the hh:mm:ss shape of the time is checked, since its seconds move.
        assertEquals(App.formatDate(new SimpleDateFormat("yyyyMMdd").format(new Date())), await(activity, R.id.txt_TransactionDate));
        assertTrue(await(activity, R.id.txt_TransactionTime).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("بانک ملی", await(activity, R.id.txt_bank));
        assertEquals("603799******1234", await(activity, R.id.txt_terminal_pan));
        assertEquals("000001", await(activity, R.id.txt_trace));
        assertEquals("000000000001", await(activity, R.id.txt_rrn));
        assertEquals(activity.getString(R.string.success), await(activity, R.id.txt_success));
        // The cancel button is gone once the result shows.
        assertNull(activity.findViewById(R.id.btn_cancel));
        assertEquals(1, storedSales());
        // An approved sale adds one row and stores the raw, ungrouped amount under TotalAmount.
        assertEquals("15000", SharedPrefsHolder.prefs.getString("TotalAmount", null));
        // Return finishes the payment screen.
        activity.findViewById(R.id.btn_return).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declinedSaleShowsItsCodeAndIsNotStored() throws Exception {
        // A balance of 20000 is below the 50000 asked, so the sale is declined and the screen
        // shows code 51 with its text.
        terminal("--port", "0", "--balance", "20000");
        PaymentActivity activity = sale("50000");
        assertEquals("51", await(activity, R.id.txt_err_code));
        assertEquals("Insufficient funds", await(activity, R.id.fail));
        // The amount block is hidden on a decline, and neither the table nor TotalAmount changes.
        assertFalse(activity.findViewById(R.id.amount_ll).isShown());
        assertEquals(0, storedSales());
        assertNull(SharedPrefsHolder.prefs.getString("TotalAmount", null));
    }

    @Test
    public void refusalThatTheAppKnowsShowsItsPersianText() throws Exception {
        terminal("--port", "0");
        // 12.5 is not a whole amount; the error view shows the Persian description held in
        // EnErrorTHP.INVALID_AMOUNT_ERROR.
        PaymentActivity activity = sale("12.5");
        assertEquals(EnErrorTHP.INVALID_AMOUNT_ERROR.getDescFa(), await(activity, R.id.error));
        assertEquals(0, storedSales());
    }

    @Test
    public void withNoTerminalTheErrorScreenShowsTheConnectionError() throws Exception {
        // No terminal is started, so terminal stays null and the app is given the port that
        // MainScreenTest.deadPort returns.
        TestSupport.reset(MainScreenTest.deadPort());
        PaymentActivity activity = sale("15000");
        assertEquals(activity.getString(R.string.connection_error), await(activity, R.id.error));
        activity.findViewById(R.id.btn_return).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelCountsDownAndEndsTheWait() throws Exception {
        // The 3000 ms reply delay keeps the sale waiting long enough to watch the cancel button.
        terminal("--port", "0", "--delay-ms", "3000");
        PaymentActivity waiting = sale("15000");
        String cancel = waiting.getString(R.string.cancel);
        // The button shows the cancel text plus the seconds left, starting at 9.
        assertEquals(cancel + " 9", ((TextView) waiting.findViewById(R.id.btn_cancel)).getText().toString());
        // idleFor advances only the main looper's clock, so the countdown moves without real
        // waiting, while the terminal's delay runs in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(cancel + " 8", ((TextView) waiting.findViewById(R.id.btn_cancel)).getText().toString());
        // Nine more simulated seconds bring it to 0, where the button is disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(cancel + " 0", ((TextView) waiting.findViewById(R.id.btn_cancel)).getText().toString());
        assertFalse(waiting.findViewById(R.id.btn_cancel).isEnabled());
        // Without a cancel the reply still comes.
        await(waiting, R.id.txt_success);

        // A second sale on the same terminal, this time cancelled while it waits.
        PaymentActivity activity = sale("15000");
        // The user taps cancel while the terminal works on the sale.
        Thread.sleep(1500);
        activity.findViewById(R.id.btn_cancel).performClick();
        // After the tap, the error view shows receive_error_canceled in place of the reply.
        assertEquals(activity.getString(R.string.receive_error_canceled), await(activity, R.id.error));
    }

    @Test
    public void balanceScreenShowsTheCardsBalanceAndStoresNothing() throws Exception {
        // With a balance of 2500000 the screen shows 2,500,000, and a balance query adds no row.
        terminal("--port", "0", "--balance", "2500000");
        MainActivity main = main();
        // Opens the balance screen and then asks for the balance; as with the sale, the started
        // intent is built by hand.
        main.findViewById(R.id.btn_balance_screen).performClick();
        main.findViewById(R.id.btn_balance).performClick();
        PaymentActivity activity = pay(shadowOf(main).getNextStartedActivity());
        assertEquals("2,500,000", await(activity, R.id.txt_amount));
        assertEquals(0, storedSales());
    }

    @Test
    public void lastReceiptShowsTheLastSaleOrWhyThereIsNone() throws Exception {
        // A terminal that does not answer: its listener's queue is full, so connecting times out.
        MainActivity main = main();
        // The two client sockets fill the listener's one-slot backlog; all three close once the
        // status shows connection_error.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket first = new Socket(InetAddress.getLoopbackAddress(), silent.getLocalPort());
             Socket second = new Socket(InetAddress.getLoopbackAddress(), silent.getLocalPort())) {
            TestSupport.reset(silent.getLocalPort());
            main.findViewById(R.id.btn_last_receipt).performClick();
            TextView status = main.findViewById(R.id.tv_status);
            // The last-receipt failure appears in MainActivity's tv_status, not on a payment
            // screen.
            TestSupport.waitFor(() -> status.getText().toString().equals(main.getString(R.string.connection_error)));
        }

        // A fresh terminal with no sales yet answers code 15 with NOT_EXIST_TRANSACTION_ERROR,
        // shown on the main screen.
        terminal("--port", "0");
        main.findViewById(R.id.btn_last_receipt).performClick();
        assertEquals("15", await(main, R.id.txt_err_code));
        assertEquals("NOT_EXIST_TRANSACTION_ERROR", await(main, R.id.fail));

        // After one approved sale, the last receipt shows that sale's amount and reference number.
        await(sale("15000"), R.id.txt_success);
        main.findViewById(R.id.btn_last_receipt).performClick();
        assertEquals("15,000", await(main, R.id.txt_amount));
        assertEquals("000000000001", await(main, R.id.txt_rrn));
    }

    /** Keeps the last reply PayCaller posts, and every reply or failure in order. */
    public static class Replies {
        /**
         * volatile because it may be set on another thread than the test's, which polls it in
         * waitFor.
         */
        public volatile String last;
        /**
         * Copy-on-write lets the test read its size and entries while replies are still being
         * added.
         */
        public final List<String> all = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(PaymentEvent event) {
            // A successful receive records its data string. Connect and send successes are
            // skipped, and any other type is recorded by name, so a failure takes its place in the
            // order.
            if (event.type == PaymentEvent.EventType.onReceivedSucceed) {
                last = (String) event.data;
                all.add(last);
            } else if (event.type != PaymentEvent.EventType.onConnectSucceed && event.type != PaymentEvent.EventType.onSendSucceed) {
                all.add(event.type.toString());
            }
        }
    }

    @Test
    public void requestsMadeTogetherEachGetTheirOwnReply() throws Exception {
        // The 300 ms delay keeps the sale open while the balance request is made, so the two
        // requests overlap.
        terminal("--port", "0", "--delay-ms", "300");
        Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        try {
            PayCaller.getInstance().requestSale("15000");
            PayCaller.getInstance().requestBalance();
            TestSupport.waitFor(() -> replies.all.size() >= 2);
            // The sale's reply must come first with RequestCode 127 and the balance's second with
            // its amount; a mix-up would swap or repeat them.
            assertEquals(127, new JSONObject(replies.all.get(0)).getInt("RequestCode"));
            assertEquals("9985000", new JSONObject(replies.all.get(1)).getJSONObject("ThirdPartyResponse").getString("amount"));
        } finally {
            EventBus.getDefault().unregister(replies);
        }
    }

    @Test
    public void saleReplyStillShowsAfterThePaymentScreenPausedAndResumed() throws Exception {
        terminal("--port", "0", "--delay-ms", "1000");
        PaymentActivity activity = sale("15000");
        // Pausing and resuming the payment screen during the 1000 ms delay must not lose the
        // reply.
        controllers.get(0).pause().resume();
        assertEquals("15,000", await(activity, R.id.txt_amount));
    }

    @Test
    public void sumCoversTheApprovedSalesInTheRange() throws Exception {
        terminal("--port", "0");
        Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        try {
            PayCaller.getInstance().requestSale("15000");
            // Waits for the sale reply so that the sum requests see the stored sale.
            TestSupport.waitFor(() -> replies.last != null);
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            // Each pair is a day and its expected sum: today's whole day covers the 15000 sale,
            // and a day with no sales sums to 0.
            for (String[] range : new String[][]{{today, "15000"}, {"20000101", "0"}}) {
                // Cleared first so waitFor waits for this request's reply, not the previous one.
                replies.last = null;
                PayCaller.getInstance().requestSum(range[0], "000000", range[0], "235959");
                TestSupport.waitFor(() -> replies.last != null);
                JSONObject reply = new JSONObject(replies.last);
                // Every sum reply carries RequestCode 129.
                assertEquals(129, reply.getInt("RequestCode"));
                assertEquals(range[1], reply.getJSONObject("ThirdPartyResponse").getString("amount"));
            }
        } finally {
            EventBus.getDefault().unregister(replies);
        }
    }

    @Test
    public void replyWithAWrongCrcEndsInTheGeneralErrorScreen() throws Exception {
        // ServerSocket(0) binds a free port, and the test plays the terminal byte by byte.
        try (ServerSocket fake = new ServerSocket(0)) {
            TestSupport.reset(fake.getLocalPort());
            PaymentActivity activity = sale("15000");
            try (Socket client = answerReady(fake)) {
                // Eight zeros take the place of the body's CRC; the test expects the Persian
                // GENERAL_ERROR text.
                client.getOutputStream().write("{\"RequestCode\":127,\"ThirdPartyResponse\":{}}00000000".getBytes());
                assertEquals(EnErrorTHP.GENERAL_ERROR.getDescFa(), await(activity, R.id.error));
            }
        }
    }

    @Test
    public void terminalClosingTheConnectionShowsTheReceiveErrorAtOnce() throws Exception {
        try (ServerSocket fake = new ServerSocket(0)) {
            TestSupport.reset(fake.getLocalPort());
            PaymentActivity activity = sale("15000");
            // The socket closes right after the sale request arrives, with no reply, and the test
            // expects receive_error.
            answerReady(fake).close();
            assertEquals(activity.getString(R.string.receive_error), await(activity, R.id.error));
        }
    }

    /** Accepts the sale's connection, answers its {Ready} and reads the sale request. */
    private static Socket answerReady(ServerSocket fake) throws Exception {
        // Blocks until the app connects.
        Socket client = fake.accept();
        InputStream in = client.getInputStream();
        // The first read takes the app's opening message, up to 1024 bytes, before Ready is sent.
        in.read(new byte[1024]);
        // Ready is followed by its CRC-32 as eight lowercase hex digits.
        client.getOutputStream().write(("{Ready}" + crc("{Ready}")).getBytes());
        // The second read takes the sale request, so the caller can answer or close right after
        // it.
        in.read(new byte[1024]);
        return client;
    }

    private static String crc(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes());
        // %08x zero-pads, so a CRC whose high byte is 0 still gives eight digits.
        return String.format("%08x", crc.getValue());
    }

    @Test
    public void calcCrcIsCrc32BigEndian() {
        // cbf43926 is the standard CRC-32 check value for the ASCII digits 1 to 9; printing the
        // four returned bytes in order gives it only if the high byte comes first.
        assertEquals("cbf43926", String.format("%02x%02x%02x%02x", (Object[]) box(PayCaller.calcCRC("123456789".getBytes()))));
        // The app's CRC of Ready must match the helper's, or answerReady would frame a Ready the
        // app rejects.
        assertEquals(crc("{Ready}"), String.format("%02x%02x%02x%02x", (Object[]) box(PayCaller.calcCRC("{Ready}".getBytes()))));
    }

    /**
     * String.format needs objects, so each byte is boxed as a Byte; %02x then prints two digits
     * even for negative bytes, such as ff for -1.
     */
    private static Byte[] box(byte[] bytes) {
        Byte[] boxed = new Byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            boxed[i] = bytes[i];
        }
        return boxed;
    }
}

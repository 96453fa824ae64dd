/*
 * Drives MainActivity under Robolectric the way a shop keeper would. Each test clicks a main
 * button, then the buttons of the screen that opens. It then checks the text views, the toasts,
 * the saved preferences and the intents sent to PaymentActivity. The open helper also checks that
 * only one screen sits in the container and that it is the fragment the activity reports as shown.
 */
package com.melvonex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.prefs.SharedPrefsHolder;
import app.ui.AboutFragment;
import app.ui.BalanceFragment;
import app.ui.CalculatorFragment;
import app.ui.LastReceiptFragment;
import app.ui.SaleFragment;
import app.ui.SettingsFragment;

import com.melvonex.payment.view.activity.MainActivity;
import com.melvonex.payment.view.activity.PaymentActivity;

import java.net.ServerSocket;
import java.net.Socket;

import listener.SocketListener;

import net.valroza.SocketClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen and the screens its buttons open, used as a shop keeper uses them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // TestSupport.reset runs before the activity is built, so whatever it resets is in place
        // when MainActivity's onCreate runs.
        TestSupport.reset(deadPort());
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Binds port 0 so the system picks a free port, then closes the socket when the try ends,
     * leaving that port with no listener.
     */
    static int deadPort() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            return server.getLocalPort();
        }
    }

    /**
     * Clicks a main button and checks that the container holds a single view and that
     * shownFragment is the fragment registered under tag. It returns that view so tests can find
     * the screen's widgets.
     */
    private View open(int button, String tag) {
        activity.findViewById(button).performClick();
        ViewGroup container = activity.findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        assertSame(activity.shownFragment, activity.getSupportFragmentManager().findFragmentByTag(tag));
        return container.getChildAt(0);
    }

    /**
     * Clicks the given ids in order, looking each one up inside screen.
     */
    private void press(View screen, int... buttons) {
        for (int button : buttons) {
            screen.findViewById(button).performClick();
        }
    }

    /**
     * Reads a TextView's current text as a String.
     */
    private String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void eachButtonOpensItsScreenInTheContainer() {
        ViewGroup container = activity.findViewById(R.id.container);
        // Before any click, the calculator added in onCreate is already shown.
        Fragment calculator = activity.getSupportFragmentManager().findFragmentByTag(CalculatorFragment.TAG);
        assertNotNull(calculator);
        assertNotNull(container.getChildAt(0).findViewById(R.id.button_equal));
        // The order ends with the calculator, so the screen shown first is opened again as a new
        // instance.
        int[] buttons = {R.id.btn_sale, R.id.btn_balance_screen, R.id.btn_last_receipt, R.id.btn_settings,
                R.id.btn_about, R.id.btn_calculator};
        String[] tags = {SaleFragment.TAG, BalanceFragment.TAG, LastReceiptFragment.TAG, SettingsFragment.TAG,
                AboutFragment.TAG, CalculatorFragment.TAG};
        for (int i = 0; i < buttons.length; i++) {
            open(buttons[i], tags[i]);
            // After each click the screen opened just before must be gone; for the first click,
            // that screen is the calculator.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(i == 0 ? CalculatorFragment.TAG : tags[i - 1]));
        }
    }

    @Test
    public void calculatorChainsOperatorsAndShowsResults() {
        View calc = open(R.id.btn_calculator, CalculatorFragment.TAG);
        // Input is grouped with commas as it is typed.
        press(calc, R.id.button1, R.id.button2, R.id.button3, R.id.button4);
        assertEquals("1,234", text(calc, R.id.input));
        // After button_para2 the input reads 123, with the last digit gone.
        press(calc, R.id.button_para2);
        assertEquals("123", text(calc, R.id.input));
        // After an operator, output shows the first operand and the operator while the next
        // operand goes into input.
        press(calc, R.id.button_add, R.id.button7);
        assertEquals("123+", text(calc, R.id.output));
        // + then x: the pending sum is folded in before the product
        press(calc, R.id.button_multi, R.id.button2, R.id.button_equal);
        // (123 + 7) * 2 = 260; equals moves the result to output and empties input.
        assertEquals("260", text(calc, R.id.output));
        assertEquals("", text(calc, R.id.input));
        // The result carries into the next operation: (260 - 10) / 4 = 62.5.
        press(calc, R.id.button_sub, R.id.button1, R.id.button0, R.id.button_divide, R.id.button4, R.id.button_equal);
        assertEquals("62.5", text(calc, R.id.output));
        press(calc, R.id.button_para1, R.id.button5, R.id.button_equal);
        assertEquals("2.5", text(calc, R.id.output));
        press(calc, R.id.button_clear);
        assertEquals("", text(calc, R.id.output) + text(calc, R.id.input));
        // Division by zero shows "Error" in output.
        press(calc, R.id.button5, R.id.button_divide, R.id.button0, R.id.button_equal);
        assertEquals("Error", text(calc, R.id.output));
        // A digit typed after an error clears output and starts a new input.
        press(calc, R.id.button7);
        assertEquals("", text(calc, R.id.output));
        assertEquals("7", text(calc, R.id.input));
        // A long click on clear empties both fields, as a short click does.
        calc.findViewById(R.id.button_clear).performLongClick();
        assertEquals("", text(calc, R.id.output) + text(calc, R.id.input));
        // a negative result carried into the next operation keeps its sign
        press(calc, R.id.button4, R.id.button_sub, R.id.button1, R.id.button0, R.id.button_equal,
                R.id.button_add, R.id.button2, R.id.button_equal);
        // 4 - 10 = -6, then -6 + 2 = -4.
        assertEquals("-4", text(calc, R.id.output));
    }

    @Test
    public void calculatorPaysFrom10001() {
        View calc = open(R.id.btn_calculator, CalculatorFragment.TAG);
        // With nothing entered, the sale is refused with the invalid-amount toast.
        press(calc, R.id.button_sale);
        assertEquals(activity.getString(R.string.invalid_amount), ShadowToast.getTextOfLatestToast());
        press(calc, R.id.button5, R.id.button0, R.id.button0, R.id.button0, R.id.button_multi, R.id.button3,
                R.id.button_equal, R.id.button_sale);
        // 5000 * 3 = 15000 is sent as plain digits without the comma grouping, together with TYPE
        // 0.
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(0, payment.getIntExtra("TYPE", -1));
        assertEquals("15000", payment.getStringExtra("AMOUNT"));
        // A sale that starts also clears the calculator.
        assertEquals("", text(calc, R.id.output) + text(calc, R.id.input));
        // 10000 is refused: no activity starts and the input stays as typed.
        press(calc, R.id.button1, R.id.button0, R.id.button0, R.id.button0, R.id.button0, R.id.button_sale);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("10,000", text(calc, R.id.input));
        // a result past int's range, and one with a fraction, go to the terminal as they show
        press(calc, R.id.button_clear, R.id.button9, R.id.button9, R.id.button9, R.id.button9, R.id.button9,
                R.id.button_multi, R.id.button9, R.id.button9, R.id.button9, R.id.button9, R.id.button9,
                R.id.button_equal, R.id.button_sale);
        // 99999 * 99999 = 9999800001, which is above int's 2147483647, still reaches the terminal
        // as a string.
        assertEquals("9999800001", shadowOf(activity).getNextStartedActivity().getStringExtra("AMOUNT"));
        press(calc, R.id.button1, R.id.button0, R.id.button0, R.id.button0, R.id.button0, R.id.button1,
                R.id.button_divide, R.id.button2, R.id.button_equal, R.id.button_sale);
        // 100001 / 2 = 50000.5 keeps its fraction; no clear is needed first because the previous
        // sale emptied the calculator.
        assertEquals("50000.5", shadowOf(activity).getNextStartedActivity().getStringExtra("AMOUNT"));
    }

    @Test
    public void saleKeypadBuildsTheAmountAndStartsTheSale() {
        View sale = open(R.id.btn_sale, SaleFragment.TAG);
        // Before any key is pressed, the amount shows a bare "0" without the rial word.
        assertEquals("0", text(sale, R.id.txt_amount));
        press(sale, R.id.button_sale);
        assertEquals(activity.getString(R.string.invalid_amount), ShadowToast.getTextOfLatestToast());
        press(sale, R.id.button1, R.id.button5, R.id.button0, R.id.button0, R.id.button0, R.id.button7);
        // Each digit is appended to the amount, which is shown grouped and followed by the rial
        // word with no space.
        assertEquals("150,007ریال", text(sale, R.id.txt_amount));
        press(sale, R.id.button_clear);
        // button_clear removes the last digit, so 150007 becomes 15000.
        assertEquals("15,000ریال", text(sale, R.id.txt_amount));
        press(sale, R.id.button_sale);
        // The intent carries the digits ungrouped and without the rial word.
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, payment.getIntExtra("TYPE", -1));
        assertEquals("15000", payment.getStringExtra("AMOUNT"));
        // Starting the sale resets the amount to zero.
        assertEquals("0ریال", text(sale, R.id.txt_amount));
        // Clearing past the last digit stays at zero.
        press(sale, R.id.button9, R.id.button_clear, R.id.button_clear);
        assertEquals("0ریال", text(sale, R.id.txt_amount));
    }

    @Test
    public void balanceScreenStartsABalanceRequest() {
        View balance = open(R.id.btn_balance_screen, BalanceFragment.TAG);
        press(balance, R.id.btn_balance);
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // TYPE 1 marks a balance request, where the sale screens send 0; no amount is asserted
        // here.
        assertEquals(1, payment.getIntExtra("TYPE", -1));
    }

    @Test
    public void settingsValidatesAndSavesTheTerminalAddress() throws Exception {
        // With empty preferences, the screen falls back to its default address and port.
        SharedPrefsHolder.prefs.edit().clear().commit();
        View settings = open(R.id.btn_settings, SettingsFragment.TAG);
        assertEquals("192.168.1.48", text(settings, R.id.et_ip));
        assertEquals("3000", text(settings, R.id.et_port));
        TextView ip = settings.findViewById(R.id.et_ip);
        TextView port = settings.findViewById(R.id.et_port);
        // An octet above 255 is rejected with the invalid-ip toast.
        ip.setText("256.1.1.1");
        press(settings, R.id.btn_save);
        assertEquals(activity.getString(R.string.invalid_ip), ShadowToast.getTextOfLatestToast());
        ip.setText("127.0.0.1");
        // A valid IP with a non-numeric port is rejected as well.
        port.setText("12a");
        press(settings, R.id.btn_save);
        assertEquals(activity.getString(R.string.invalid_port), ShadowToast.getTextOfLatestToast());
        // Neither failed save wrote the IP, so validation runs before anything is stored.
        assertNull(SharedPrefsHolder.prefs.getString("IP", null));
        // A local server socket on a free port plays the terminal, so the saved address can be
        // connected to.
        try (ServerSocket terminal = new ServerSocket(0)) {
            port.setText(terminal.getLocalPort() + "");
            press(settings, R.id.btn_save);
            assertEquals(activity.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());
            assertEquals("127.0.0.1", SharedPrefsHolder.prefs.getString("IP", null));
            SocketClient client = new SocketClient();
            // The proxy listener ignores every callback by returning null, which works because
            // every SocketListener method is void.
            assertTrue(client.connect((SocketListener) java.lang.reflect.Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class[]{SocketListener.class}, (p, m, a) -> null)));
            try (Socket accepted = terminal.accept()) {
                // The accepted socket's remote port equals the client's local port, so the client
                // connected to the address just saved.
                assertEquals(client.socket.getLocalPort(), accepted.getPort());
            }
            client.close();
        }
    }

    @Test
    public void aboutButtonsOpenTheirWebAddresses() {
        View about = open(R.id.btn_about, AboutFragment.TAG);
        // Each About button starts an ACTION_VIEW intent whose data is its URL string resource.
        press(about, R.id.website_support);
        Intent support = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.support_url)), support.getData());
        press(about, R.id.website_moreinfo);
        assertEquals(Uri.parse(activity.getString(R.string.more_info_url)),
                shadowOf(activity).getNextStartedActivity().getData());
    }
}

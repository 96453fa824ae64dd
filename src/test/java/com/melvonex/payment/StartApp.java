package com.melvonex.payment;

import android.widget.TextView;

import com.melvonex.payment.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: opens the app's main screen in Robolectric, the app's host here, and prints what it
 * shows. With -Dterminal.port=N it first points Settings at the terminal on 127.0.0.1:N, as a user
 * does on the Settings screen. Run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String port = System.getProperty("terminal.port");
        if (port != null) {
            activity.findViewById(R.id.btn_settings).performClick();
            ((TextView) activity.findViewById(R.id.et_ip)).setText("127.0.0.1");
            ((TextView) activity.findViewById(R.id.et_port)).setText(port);
            activity.findViewById(R.id.btn_save).performClick();
            System.out.println("== settings ==\n" + TestSupport.texts(activity.findViewById(R.id.container))
                    + ShadowToast.getTextOfLatestToast());
            activity.findViewById(R.id.btn_calculator).performClick();
        }
        System.out.println("== main screen ==\n" + TestSupport.texts(activity.getWindow().getDecorView()));
    }
}

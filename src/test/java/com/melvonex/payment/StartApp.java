package com.melvonex.payment;

import android.view.View;

import com.melvonex.payment.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens the app's main screen in Robolectric, the app's host here, and prints what it
 * shows. Run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("== main screen ==\n" + TestSupport.texts(activity.getWindow().getDecorView()));
    }
}

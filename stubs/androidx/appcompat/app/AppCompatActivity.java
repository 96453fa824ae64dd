/*
 * Stand-in for AndroidX's AppCompatActivity: a framework Activity that owns a fragment manager
 * and passes its start and stop on to it.
 */
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.v_2;

public class AppCompatActivity extends Activity {
    private final v_2 fragmentManager = new v_2(this);

    public v_2 p() {
        return fragmentManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager.start();
    }

    @Override
    protected void onStop() {
        fragmentManager.stop();
        super.onStop();
    }
}

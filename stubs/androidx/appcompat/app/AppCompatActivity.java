/*
 * Stand-in for AndroidX's AppCompatActivity: a framework Activity that owns a fragment manager
 * and passes its start and stop on to it.
 */
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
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

/*
 * Stand-in for AndroidX's Fragment (AndroidX is not served from Maven Central): only the members
 * this app's fragments call or override, under the short names its code uses.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    /** Set by the start and stop callbacks once they ran. */
    public boolean E;
    /** The arguments. */
    public Bundle h;
    Activity host;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called once the view exists. */
    public void E(View view) {
    }

    /** Started with its activity. */
    public void A() {
        E = true;
    }

    /** Stopped with its activity, or when it is removed. */
    public void z() {
        E = true;
    }

    public void Q(Bundle arguments) {
        h = arguments;
    }

    public final Bundle getArguments() {
        return h;
    }

    public final Activity h() {
        return host;
    }

    public final Activity getActivity() {
        return host;
    }

    public final Context M() {
        return host;
    }

    public final String r(int resId) {
        return getString(resId);
    }

    public final String getString(int resId) {
        return host.getString(resId);
    }

    public final LayoutInflater getLayoutInflater() {
        return host.getLayoutInflater();
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }
}

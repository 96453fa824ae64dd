/*
 * Stand-in for AndroidX's Fragment (AndroidX is not served from Maven Central): only the members
 * this app's fragments call or override.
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
    private Bundle mArguments;
    Activity host;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called once the view exists. */
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /** Started with its activity. */
    public void onStart() {
    }

    /** Stopped with its activity, or when it is removed. */
    public void onStop() {
    }

    public void setArguments(Bundle arguments) {
        mArguments = arguments;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final Activity getActivity() {
        return host;
    }

    public final Context getContext() {
        return host;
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

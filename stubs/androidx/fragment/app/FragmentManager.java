/*
 * Stand-in for AndroidX's FragmentManager: hosts the fragments of one activity, finds them by tag
 * and starts and stops them with it.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    final Activity host;
    final List<Fragment> fragments = new ArrayList<>();
    final List<String> tags = new ArrayList<>();
    final List<View> views = new ArrayList<>();
    boolean started;

    public FragmentManager(Activity host) {
        this.host = host;
    }

    /** The fragment added under this tag, or null. */
    public Fragment findFragmentByTag(String tag) {
        int index = tags.indexOf(tag);
        return index < 0 ? null : fragments.get(index);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * Unlike AndroidX, which also takes a fragment through onAttach, onCreate and onResume, this
     * stub gives it only onCreateView, onViewCreated and, once started, onStart, all at once.
     */
    void add(int containerId, Fragment fragment, String tag) {
        fragment.host = host;
        ViewGroup container = host.findViewById(containerId);
        View view = fragment.onCreateView(host.getLayoutInflater(), container, null);
        fragments.add(fragment);
        tags.add(tag);
        views.add(view);
        if (view != null) {
            container.addView(view);
            fragment.onViewCreated(view, null);
        }
        if (started) {
            fragment.onStart();
        }
    }

    void remove(Fragment fragment) {
        int index = fragments.indexOf(fragment);
        if (index < 0) {
            return;
        }
        if (started) {
            fragment.onStop();
        }
        View view = views.get(index);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        fragments.remove(index);
        tags.remove(index);
        views.remove(index);
    }

    public void start() {
        started = true;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.onStart();
        }
    }

    public void stop() {
        started = false;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.onStop();
        }
    }
}

/*
 * Stand-in for AndroidX's fragment transaction: collects adds and removes and carries them out on
 * commit, at once and in order.
 */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    final v_2 manager;
    final List<Runnable> operations = new ArrayList<>();

    public a_2(v_2 manager) {
        this.manager = manager;
    }

    public a_2 d(int containerId, Fragment fragment, String tag) {
        operations.add(() -> manager.add(containerId, fragment, tag));
        return this;
    }

    public a_2 k(Fragment fragment) {
        operations.add(() -> manager.remove(fragment));
        return this;
    }

    public int f() {
        for (Runnable operation : operations) {
            operation.run();
        }
        operations.clear();
        return 0;
    }
}

/*
 * Stand-in for AndroidX's LinearLayoutManager: the RecyclerView stand-in is always a vertical list.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}

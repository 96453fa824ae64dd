/*
 * Stand-in for AndroidX's DefaultItemAnimator: the RecyclerView stand-in does not animate its rows.
 */
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}

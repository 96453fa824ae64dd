/*
 * Closes the receipt screen by finishing the hosting activity and removing its whole task, not
 * just popping the fragment.
 */
package app.ui;

import android.view.View;

public final class CloseFragmentListener implements View.OnClickListener {

    public final ReceiptFragment fragment;

    public CloseFragmentListener(ReceiptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View close) {
        fragment.getActivity().finishAndRemoveTask();
    }
}

/*
 * The error screen's return button finishes the hosting activity and removes its task from the
 * recents list.
 */
package app.ui;

import android.view.View;

public final class ErrorCloseListener implements View.OnClickListener{
    public final ErrorFragment fragment;

    public ErrorCloseListener(ErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finishAndRemoveTask();
    }
}

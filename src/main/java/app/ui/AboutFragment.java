/*
 * Shows the about screen. onCreateView inflates the layout, and onViewCreated gives each of its
 * two buttons a listener built around this fragment, then dismisses any open soft keyboard.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvonex.payment.R;

public class AboutFragment extends Fragment {

    public final static String TAG = AboutFragment.class.getName();

    @Override
    @Nullable
    public final View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Passing container still lets its layout params apply.
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull final View rootView, Bundle savedInstanceState) {

        // Both ids must exist in fragment_about, or findViewById returns null and the
        // setOnClickListener calls below fail.
        final Button websiteButtonSupport = rootView.findViewById(R.id.website_support);
        final Button websiteButtonMoreInfo = rootView.findViewById(R.id.website_moreinfo);

        websiteButtonSupport.setOnClickListener(new WebsiteSupportListener(this));
        websiteButtonMoreInfo.setOnClickListener(new MoreInfoListener(this));

        // hide keyboard for the current Window
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, not from this fragment's root. When no
        // view has focus there is no keyboard to hide, so the call is skipped.
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), 0);
        }
    }




}

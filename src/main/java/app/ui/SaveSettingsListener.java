/*
 * Saves the IP and port typed into the SettingsFragment fields after checking them against its
 * patterns; the first invalid value shows its message and stops without saving anything.
 */
package app.ui;

import android.view.View;

import com.melvonex.payment.R;
import com.melvonex.payment.model.app.App;

import app.prefs.SharedPrefsHolder;

public final class SaveSettingsListener implements View.OnClickListener {
    public final SettingsFragment settingsFragment;

    public SaveSettingsListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        // The outer catch ends the click silently on any other exception.
        try {
            String ip = settingsFragment.ipField.getText().toString();
            String port = settingsFragment.portField.getText().toString();

            if (!SettingsFragment.ipPattern.matcher(ip).matches()) {
                App.showMessage(settingsFragment.getActivity(), R.string.invalid_ip);
                return;
            }

            if (!SettingsFragment.portPattern.matcher(port).matches()) {
                App.showMessage(settingsFragment.getActivity(), R.string.invalid_port);
                return;
            }

            // Each key is committed in its own try, so a failed IP write still lets the port be
            // saved, and the saved message shows either way.
            try {
                SharedPrefsHolder.prefs.edit().putString("IP", ip).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                SharedPrefsHolder.prefs.edit().putString("Port", port).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            App.showMessage(settingsFragment.getActivity(), R.string.settings_saved);
        } catch (Exception e) {
        }
    }
}

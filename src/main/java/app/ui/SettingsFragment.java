/*
 * Shows the stored IP and port in two edit fields and hands saving to SaveSettingsListener, which
 * reuses the static patterns here for validation. Each value falls back to a built-in default when
 * its key is absent or reading the preferences throws.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.melvonex.payment.R;

import java.util.regex.Pattern;

import app.prefs.SharedPrefsHolder;

public class SettingsFragment extends Fragment {

    public static final String TAG = SettingsFragment.class.getName();

    /**
     * Four dot-separated octets, each 0 to 255 with optional leading zeros: an octet written 007
     * matches, 256 does not, and a string with only three octets is rejected.
     */
    public static final Pattern ipPattern = Pattern.compile("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
    /**
     * Any one to five digits, so 0 through 99999 pass; the range is not narrowed further.
     */
    public static final Pattern portPattern = Pattern.compile("^\\d{1,5}$");

    public AppCompatEditText ipField;
    public AppCompatEditText portField;
    public AppCompatButton saveButton;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        ipField = view.findViewById(R.id.et_ip);
        portField = view.findViewById(R.id.et_port);
        saveButton = view.findViewById(R.id.btn_save);
        String ip = "192.168.1.48";
        try {
            ip = SharedPrefsHolder.prefs.getString("IP", "192.168.1.48");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ipField.setText(ip);
        String port = "3000";
        try {
            port = SharedPrefsHolder.prefs.getString("Port", "3000");
        } catch (Exception e) {
            e.printStackTrace();
        }
        portField.setText(port);

        saveButton.setOnClickListener(new SaveSettingsListener(this));
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

}

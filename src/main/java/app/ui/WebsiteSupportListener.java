/*
 * Opens the support_url string resource with an ACTION_VIEW intent, started from the About
 * fragment when the support button is clicked.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melvonex.payment.R;

public final class WebsiteSupportListener implements View.OnClickListener {
    public final AboutFragment fragment;

    public WebsiteSupportListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.support_url))));
    }
}

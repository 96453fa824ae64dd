/*
 * Reports an empty or failed transaction query. It shows the report error message, hides the
 * transaction list and keeps the summary visible. It sets the total to formatted zero with the
 * rial label and the count to "0".
 */
package app.ui;

import android.view.View;

import com.melvonex.payment.R;
import com.melvonex.payment.model.app.App;

public final class ReportErrorRunnable implements Runnable {

    public final ReportFragment report;

    public ReportErrorRunnable(ReportFragment report) {
        this.report = report;
    }

    @Override
    public final void run() {
        App.showMessage(report.getActivity(), R.string.err_report);

        report.transactionList.setVisibility(View.GONE);
        report.summaryView.setVisibility(View.VISIBLE);
        report.totalText.setText(App.formatAmount("0") + " " + report.getString(R.string.rial));
        report.countText.setText("0");

    }
}

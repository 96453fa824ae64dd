/*
 * Shows the report error message and puts the summary in its zero state, exactly as
 * ReportErrorRunnable does: the list is hidden, the summary is visible, the total is formatted
 * zero plus the rial label, and the count is "0".
 */
package app.ui;

import android.view.View;

import com.melvonex.payment.R;
import com.melvonex.payment.model.app.App;

public final class QueryErrorRunnable implements Runnable {

    public final ReportFragment report;

    public QueryErrorRunnable(ReportFragment report) {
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

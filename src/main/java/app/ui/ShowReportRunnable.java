/*
 * Reveals the report results. The transaction list and summary become visible, the total shows
 * report.totalAmount formatted with the rial label, and the count shows how many transactions were
 * found.
 */
package app.ui;

import android.view.View;

import com.melvonex.payment.R;
import com.melvonex.payment.model.app.App;

import java.util.ArrayList;

public final class ShowReportRunnable implements Runnable {

    public final ReportFragment report;
    public final ArrayList transactions;

    public ShowReportRunnable(ReportFragment report, ArrayList transactions) {
        this.report = report;
        this.transactions = transactions;
    }

    @Override
    public final void run() {
        report.transactionList.setVisibility(View.VISIBLE);
        report.summaryView.setVisibility(View.VISIBLE);
        // totalAmount must already hold the sum, which ReportQueryListener computes before it
        // posts this runnable.
        report.totalText.setText(App.formatAmount(report.totalAmount) + " " + report.getString(R.string.rial));
        report.countText.setText(transactions.size() + "");
    }
}

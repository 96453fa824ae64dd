/*
 * Runs the transaction report for the range stored on ReportFragment. It normalizes the four date
 * and time strings, selects the matching rows from the local transaction table, turns each row
 * into a TransactionDTO and sums their amounts into report.totalAmount. With rows found, it binds
 * a TransactionAdapter to the list and posts ShowReportRunnable. With no rows, or when the query
 * fails, it posts ReportErrorRunnable. An exception while building the list posts
 * QueryErrorRunnable.
 */
package app.ui;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvonex.payment.model.container.TransactionDTO;

import adapter.TransactionAdapter;
import database.AppConfig;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class ReportQueryListener implements View.OnClickListener {

    public final ReportFragment report;

    public ReportQueryListener(ReportFragment report) {
        this.report = report;
    }

    @Override
    public final void onClick(View view) {

        // The total is reset on each run, because the loop below adds to whatever value is already
        // stored.
        report.totalAmount = "0";
        report.fromDate = ReportFragment.normalize(report.fromDate);
        report.toDate = ReportFragment.normalize(report.toDate);
        report.fromTime = ReportFragment.normalize(report.fromTime);
        report.toTime = ReportFragment.normalize(report.toTime);

        ArrayList<TransactionDTO> queryResult = null;

        try {
            // The range runs from fromTime on fromDate to toTime on toDate. Times are stored as
            // HHmmss, so the range is widened to whole minutes
            String query = "SELECT  * FROM TRANSACTION_TABLE WHERE + TxnDate || TxnTime >= ? And TxnDate || TxnTime <= ?  Order By ID ASC";
            // For example, fromTime "08:30" gives "083000" after fromDate, and toTime "17:45"
            // gives "174559" after toDate.
            String[] args = {report.fromDate + report.fromTime.replace(":", "") + "00", report.toDate + report.toTime.replace(":", "") + "59"};
            Log.e("query", query);
            // The concatenated columns are compared as text. That follows time order only while
            // the stored values and the bound strings share the same fixed-width digit layout.
            Cursor cursor = AppConfig.database.rawQuery(query, args);
            ArrayList<TransactionDTO> transactions = new ArrayList<>();
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    TransactionDTO transaction = new TransactionDTO();
                    // Columns are read by position from 1 to 11, so changing the table's column
                    // order would put values into the wrong fields; column 0 is not read.
                    transaction.setResponseCode(cursor.getString(1));
                    transaction.setResponseMessage(cursor.getString(2));
                    transaction.setDate(cursor.getString(3));
                    transaction.setTime(cursor.getString(4));
                    transaction.setTerminalID(cursor.getString(5));
                    transaction.setMerchantID(cursor.getString(6));
                    transaction.setRrn(cursor.getString(7));
                    transaction.setTrace(cursor.getString(8));
                    transaction.setAmount(cursor.getString(9));
                    transaction.setIssuerName(cursor.getString(10));
                    transaction.setMaskPan(cursor.getString(11));
                    transactions.add(transaction);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            // queryResult is set only after the cursor has been fully read. Any failure above
            // leaves it null, which the next block treats like an empty result.
            queryResult = transactions;
        } catch (Exception ignored) {
        }

        try {

            if (queryResult != null && queryResult.size() > 0) {

                for (TransactionDTO transaction : queryResult) {
                    // BigDecimal keeps the sum exact: "12000" plus "3500" gives "15500". An amount
                    // that is not a valid number throws here, which leads to QueryErrorRunnable.
                    BigDecimal totalAmount = new BigDecimal(transaction.getAmount());
                    report.totalAmount = (totalAmount.add(new BigDecimal(report.totalAmount))).toString();
                }

                report.transactionAdapter = new TransactionAdapter(queryResult, report.getActivity());

                LinearLayoutManager layoutManager = new LinearLayoutManager(report.getActivity());

                report.transactionList.setNestedScrollingEnabled(false);
                report.transactionList.setLayoutManager(layoutManager);
                report.transactionList.setItemAnimator(new DefaultItemAnimator());
                report.transactionList.setAdapter(report.transactionAdapter);


                report.getActivity().runOnUiThread(new ShowReportRunnable(report, queryResult));

            } else {

                report.getActivity().runOnUiThread(new ReportErrorRunnable(report));
            }

        } catch (Exception e) {

            report.getActivity().runOnUiThread(new QueryErrorRunnable(report));
        }
    }

}

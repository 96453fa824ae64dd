package app.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hamsaa.persiandatepicker.PersianDatePickerDialog;
import com.melvonex.payment.R;

import adapter.TransactionAdapter;
import calendar.PersianCalendarUtil;
import calendar.PersianDateHolder;

import java.util.Calendar;

/**
 * The report of stored sales: a date range from the Persian picker, a time range from the time
 * dialog, and the list of the sales found with their total and count.
 */
public class ReportFragment extends Fragment {

    public static final String TAG = ReportFragment.class.getName();

    /** "yyyyMMdd", today's until a range is picked. */
    public String fromDate;
    public String toDate;
    /** "HH:mm". */
    public String fromTime = "00:00";
    public String toTime = "23:59";
    public boolean expectingFromTime = true;
    public String totalAmount = "0";
    public TransactionAdapter transactionAdapter;
    public AlertDialog timeDialog;
    public PersianDatePickerDialog datePickerDialog;
    public PersianDateHolder fromDateHolder;
    public PersianDateHolder toDateHolder;

    public TextView dateRangeText;
    public RecyclerView transactionList;
    public View summaryView;
    public TextView totalText;
    public TextView countText;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        dateRangeText = view.findViewById(R.id.txt_date_range);
        transactionList = view.findViewById(R.id.transaction_list);
        summaryView = view.findViewById(R.id.summary);
        totalText = view.findViewById(R.id.txt_total);
        countText = view.findViewById(R.id.txt_count);

        view.findViewById(R.id.btn_date_range).setOnClickListener(new DatePickerOpenListener(this));
        view.findViewById(R.id.btn_time_range).setOnClickListener(new TimePickerOpenListener(this));
        view.findViewById(R.id.btn_query).setOnClickListener(new ReportQueryListener(this));

        // The range starts as today, set and shown the way a picked range is.
        PersianDateHolder today = new PersianDateHolder(PersianCalendarUtil.toPersian(Calendar.getInstance()));
        new DatePickerCallback(this).onDatesSelected(today, today);
    }

    /** Persian (U+06F0..) and Arabic-Indic (U+0660..) digits to ASCII ones. */
    public static String normalize(String text) {
        StringBuilder ascii = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= '\u06F0' && c <= '\u06F9') {
                c = (char) (c - '\u06F0' + '0');
            } else if (c >= '\u0660' && c <= '\u0669') {
                c = (char) (c - '\u0660' + '0');
            }
            ascii.append(c);
        }
        return ascii.toString();
    }

    /** Whether fromTime is not after toTime; otherwise the invalid-time message shows. */
    public static boolean isRangeSelected(ReportFragment report) {
        if (report.fromTime.compareTo(report.toTime) <= 0) {
            return true;
        }
        report.getActivity().runOnUiThread(new InvalidTimeRunnable(report));
        return false;
    }

    /** Lists the stored sales from fromTime on the first day to toTime on the last. */
    public final void queryTransactions(String fromTime, String toTime) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        new ReportQueryListener(this).onClick(null);
    }
}

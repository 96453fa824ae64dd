package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the app's database. ReportQueryListener reads TRANSACTION_TABLE by column index, so the
 * column order below is part of the contract.
 */
public final class AppConfig {
    public static SQLiteDatabase database;
    public final String tag = "AppConfig";

    public AppConfig(Context context) {
        database = context.openOrCreateDatabase("payment.db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS TRANSACTION_TABLE(ID integer primary key autoincrement,"
                + " ResponseCode text, ResponseMessage text, TxnDate text, TxnTime text, TerminalID text,"
                + " MerchantID text, SwitchRRN text, TraceNo text, Amount text, IssuerName text, CardMaskPan text)");
    }
}

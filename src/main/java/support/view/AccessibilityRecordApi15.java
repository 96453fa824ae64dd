/*
 * Static pass-throughs to the max scroll getters and setters of AccessibilityRecord, each a direct
 * call on the record it is given.
 */
package support.view;

import android.view.accessibility.AccessibilityRecord;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

/**
 * The annotation tells lint that callers need API level 15 or higher; the methods themselves check
 * nothing.
 */
@RequiresApi(15)
public final class AccessibilityRecordApi15 {

    @DoNotInline
    public static int getMaxScrollX(AccessibilityRecord record) {
        return record.getMaxScrollX();
    }

    @DoNotInline
    public static int getMaxScrollY(AccessibilityRecord record) {
        return record.getMaxScrollY();
    }

    @DoNotInline
    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
        record.setMaxScrollX(maxScrollX);
    }

    @DoNotInline
    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        record.setMaxScrollY(maxScrollY);
    }
}

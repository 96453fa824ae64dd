/*
 * Static wrapper that passes a root view and a virtual descendant id straight to
 * AccessibilityRecord.setSource, for API level 16 and up.
 */
package support.view;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

@RequiresApi(16)
public final class AccessibilityRecordApi16 {

    @DoNotInline
    public static void setSource(AccessibilityRecord record, View root, int virtualDescendantId) {
        record.setSource(root, virtualDescendantId);
    }
}

/*
 * Stand-in for Material's string ids of the date-input errors; the strings are in the app's res.
 */
package a2;

import com.melvonex.payment.R;

public final class k_2 {
    public static final int mtrl_picker_invalid_format = R.string.mtrl_picker_invalid_format;
    public static final int mtrl_picker_invalid_format_use = R.string.mtrl_picker_invalid_format_use;
    public static final int mtrl_picker_invalid_format_example = R.string.mtrl_picker_invalid_format_example;
}

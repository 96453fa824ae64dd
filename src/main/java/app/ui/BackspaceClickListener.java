/*
 * Deletes the last character of the calculator input. Commas are stripped first, so "1,234"
 * becomes "123". An empty input is left alone, and any exception is swallowed.
 */
package app.ui;

import android.view.View;

public final class BackspaceClickListener implements View.OnClickListener {

    public final CalculatorFragment calculator;

    public BackspaceClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onClick(View view) {
        try {
            String str = calculator.inputView.getText().toString().replace(",","");
            if (str.length() > 0) {
                str = str.substring(0, str.length() - 1);
                calculator.inputView.setText(str);
            }
        } catch (Exception ignored) {
        }
    }
}

/*
 * Handles the divide key through the CalculatorFragment's shared fields, in the same way as the
 * other operator keys. If '/' is not already pending and a result is shown, it presses equals
 * first, moves the accumulator into the input as text (12.0 becomes "12.0") and resets the
 * accumulator to NaN. A non-empty input is then applied with '/' pending, and the result is shown
 * followed by "/".
 */
package app.ui;

import android.view.View;

import com.melvonex.payment.model.app.App;

public final class DivideClickListener implements View.OnClickListener {

    public final CalculatorFragment calculator;

    public DivideClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onClick(View view) {

        if (calculator.pendingOperator != '/' && calculator.outputView.getText() != null && !calculator.outputView.getText().toString().isEmpty()) {

            calculator.equalsButton.callOnClick();
            String ans = calculator.outputView.getText().toString();
            calculator.inputView.setText(calculator.accumulator + "");

            calculator.accumulator = Double.NaN;
        }

        if (calculator.inputView.getText().length() > 0) {
            calculator.pendingOperator = '/';
            CalculatorFragment.applyOperator(calculator);
            if (!CalculatorFragment.isWholeNumber(calculator)) {
                calculator.outputView.setText(App.formatAmount(calculator.accumulator + "") + "/");
            } else {
                int num = (int) calculator.accumulator;
                calculator.outputView.setText(App.formatAmount(num + "") + "/");
            }
            // Clearing the input leaves it empty for the next number, while the output keeps the
            // first operand and the sign.
            calculator.inputView.setText(null);
        }

    }
}

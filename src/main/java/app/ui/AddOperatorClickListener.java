/*
 * Handles the plus key by changing the shared state of a CalculatorFragment: its accumulator, its
 * pending operator and its input and output views. If a different operator is pending and the
 * output shows something, it presses equals first and copies the accumulator into the input, so
 * the sum starts from that result. It then shows the accumulator followed by "+" and empties the
 * input for the next number.
 */
package app.ui;

import android.view.View;

import com.melvonex.payment.model.app.App;

public final class AddOperatorClickListener implements View.OnClickListener {

    public final CalculatorFragment calculator;

    public AddOperatorClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onClick(View view) {

        if (calculator.pendingOperator != '+' && calculator.outputView.getText() != null && !calculator.outputView.getText().toString().isEmpty()) {

            calculator.equalsButton.callOnClick();
            String ans = calculator.outputView.getText().toString();
            calculator.inputView.setText(calculator.accumulator + "");

            calculator.accumulator = Double.NaN;
        }

        if (calculator.inputView.getText().length() > 0) {
            calculator.pendingOperator = '+';
            CalculatorFragment.applyOperator(calculator);
            if (!CalculatorFragment.isWholeNumber(calculator)) {
                calculator.outputView.setText(App.formatAmount(calculator.accumulator + "") + "+");
            } else {
                int num = (int) calculator.accumulator;
                calculator.outputView.setText(App.formatAmount(num + "") + "+");
            }
            calculator.inputView.setText(null);
        }

    }
}

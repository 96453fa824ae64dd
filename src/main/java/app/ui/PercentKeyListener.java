package app.ui;

import android.view.View;

import com.melvonex.payment.model.app.App;

public final class PercentKeyListener implements View.OnClickListener {
    public final CalculatorFragment calculator;

    public PercentKeyListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        // Another operator is pending: apply it first and carry its result over as the new input.
        if (calculator.pendingOperator != '%' && calculator.outputView.getText() != null
                && !calculator.outputView.getText().toString().isEmpty()) {
            // Act as if the equals key was pressed first, so the pending operator gets applied.
            calculator.equalsButton.callOnClick();
            calculator.outputView.getText().toString();
            // Copy the accumulator to the display
            calculator.inputView.setText(calculator.accumulator + "");
            // Reset the accumulator
            calculator.accumulator = Double.NaN;
        }

        // With empty input nothing changes, so pressing % again keeps the current operator and
        // output.
        if (calculator.inputView.getText().length() > 0) {
            calculator.pendingOperator = '%';
            CalculatorFragment.applyOperator(calculator);
            // Whole results drop the fraction before formatAmount: 12.0 shows as "12%", while 12.5
            // stays "12.5%".
            if (!CalculatorFragment.isWholeNumber(calculator)) {
                calculator.outputView.setText(App.formatAmount(calculator.accumulator + "") + "%");
            }
            else {
                calculator.outputView.setText(App.formatAmount((int) calculator.accumulator + "") + "%");
            }
            calculator.inputView.setText(null);
        }
    }
}

/*
 * Resets the calculator on a tap: both operands become NaN and both views are emptied, while the
 * pending operator keeps its last value.
 */
package app.ui;

import android.view.View;

public final class ClearClickListener implements View.OnClickListener {

    public final CalculatorFragment calculator;

    public ClearClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onClick(View view) {

        this.calculator.accumulator = Double.NaN;
        this.calculator.secondOperand = Double.NaN;
        this.calculator.inputView.setText("");
        this.calculator.outputView.setText("");

    }
}

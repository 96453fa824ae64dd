/*
 * Does the same reset as a plain tap on clear, but for a long press. Returning true marks the
 * press as consumed, so Android fires no click after it.
 */
package app.ui;

import android.view.View;

public final class ClearLongClickListener implements View.OnLongClickListener {

    public final CalculatorFragment calculator;

    public ClearLongClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.calculator.accumulator = Double.NaN;
        this.calculator.secondOperand = Double.NaN;
        this.calculator.inputView.setText("");
        this.calculator.outputView.setText("");
        return true;
    }
}

/*
 * Handles the calculator's 6 key: clears an Error output, shrinks long input text, then appends 6
 * and reformats, in that order.
 */
package app.ui;

import android.view.View;

public final class Digit6Listener implements View.OnClickListener {
    public final CalculatorFragment calculator;

    public Digit6Listener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onClick(View v) {
        CalculatorFragment.clearErrorOutput(calculator);
        CalculatorFragment.shrinkInputText(calculator);
        CalculatorFragment.appendDigit(calculator, "6");
    }
}

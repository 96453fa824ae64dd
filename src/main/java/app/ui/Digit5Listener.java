/*
 * Handles the calculator's 5 key: clears an Error output, shrinks long input text, then appends 5
 * and reformats, in that order.
 */
package app.ui;

import android.view.View;

public final class Digit5Listener implements View.OnClickListener {
    public final CalculatorFragment calculator;

    public Digit5Listener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onClick(View v) {
        CalculatorFragment.clearErrorOutput(calculator);
        CalculatorFragment.shrinkInputText(calculator);
        CalculatorFragment.appendDigit(calculator, "5");
    }
}

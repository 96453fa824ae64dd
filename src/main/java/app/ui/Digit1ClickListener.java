/*
 * Types the digit 1 into the calculator by calling three CalculatorFragment helpers in order:
 * clear any error output, shrink the input text, then append the digit.
 */
package app.ui;

import android.view.View;

public final class Digit1ClickListener implements View.OnClickListener {

    public final CalculatorFragment calculator;

    public Digit1ClickListener(CalculatorFragment calculator) {

        this.calculator = calculator;
    }

    @Override
    public final void onClick(View view) {

        CalculatorFragment.clearErrorOutput(calculator);
        CalculatorFragment.shrinkInputText(calculator);
        CalculatorFragment.appendDigit(calculator, "1");

    }
}

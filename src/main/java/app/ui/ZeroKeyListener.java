package app.ui;

import android.view.View;

public final class ZeroKeyListener implements View.OnClickListener {
    public final CalculatorFragment calculator;

    public ZeroKeyListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        // clearErrorOutput and shrinkInputText run, in that order, before the digit is appended.
        CalculatorFragment.clearErrorOutput(calculator);
        CalculatorFragment.shrinkInputText(calculator);
        CalculatorFragment.appendDigit(calculator, "0");
    }
}

/*
 * Completes the pending calculation when equals is pressed and the input holds text, then shows
 * the accumulator and empties the input. With an empty input nothing changes. The operator keys
 * also reach it through equalsButton.callOnClick before they switch operator, and any exception
 * inside is swallowed.
 */
package app.ui;

import android.view.View;

import com.melvonex.payment.model.app.App;

public final class EqualsClickListener implements View.OnClickListener {

    public final CalculatorFragment calculator;

    public EqualsClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onClick(View view) {

        try {

            if (calculator.inputView.getText().length() > 0) {
                CalculatorFragment.applyOperator(calculator);
                // applyOperator runs before pendingOperator becomes '=', so the earlier operator
                // is still stored while it runs. Afterwards '=' differs from every operator key,
                // so the next operator press copies the shown accumulator into the input and
                // continues from it.
                calculator.pendingOperator = '=';
                if (!CalculatorFragment.isWholeNumber(calculator)) {
                    calculator.outputView.setText(App.formatAmount(calculator.accumulator + ""));
                } else {
                    int num = (int) calculator.accumulator;
                    calculator.outputView.setText(App.formatAmount(num + ""));
                }
                calculator.inputView.setText(null);
            }

        } catch (Exception ignored) {
        }

    }
}

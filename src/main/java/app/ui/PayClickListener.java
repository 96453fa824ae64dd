/*
 * Starts a payment for the amount on the calculator screen, or else shows an invalid-amount
 * message. The amount comes from the output view when it holds text, otherwise from the input
 * view. In either case only digits and dots are kept, and the value must be at least 10001. A
 * valid amount is passed to PaymentActivity as the string extra "AMOUNT", together with "TYPE" 0.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.melvonex.payment.R;
import com.melvonex.payment.model.app.App;
import com.melvonex.payment.view.activity.PaymentActivity;

public final class PayClickListener implements View.OnClickListener {

    public final CalculatorFragment calculator;

    public PayClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onClick(View view) {

        if (calculator.outputView.getText() != null) {

            if (!calculator.outputView.getText().toString().isEmpty()) {

                // Every non-digit but the decimal point is removed, including operator signs, so
                // "15,000+" becomes "15000" and a fractional result stays fractional.
                String result = calculator.outputView.getText().toString().replace(",", "");
                result = result.replaceAll("[^\\d.]", "");

                // Amounts below 10001 are rejected
                if (!result.isEmpty() && !result.equals("0") && Double.parseDouble(result) >= 10001) {

                    // The calculator state is cleared just before PaymentActivity starts, so
                    // afterwards both operands are NaN and both views are empty.
                    calculator.accumulator = Double.NaN;
                    calculator.secondOperand = Double.NaN;
                    calculator.inputView.setText("");
                    calculator.outputView.setText("");

                    calculator.startActivity(new Intent(calculator.getActivity(), PaymentActivity.class).putExtra("TYPE", 0).putExtra("AMOUNT", result));
                } else {
                    // The message is posted through runOnUiThread on the calculator's activity.
                    // The amount is checked the same way in all three branches.
                    calculator.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            App.showMessage(calculator.getActivity(), R.string.invalid_amount);
                        }
                    });
                }


            } else {

                // With an empty output the input text is used. For example, "9,999" gives "9999",
                // which is under 10001, so the invalid-amount message is shown.
                String result = calculator.inputView.getText().toString().replace(",", "");
                result = result.replaceAll("[^\\d.]", "");

                if (!result.isEmpty() && !result.equals("0") && Double.parseDouble(result) >= 10001) {

                    calculator.accumulator = Double.NaN;
                    calculator.secondOperand = Double.NaN;
                    calculator.inputView.setText("");
                    calculator.outputView.setText("");

                    calculator.startActivity(new Intent(calculator.getActivity(), PaymentActivity.class).putExtra("TYPE", 0).putExtra("AMOUNT", result));
                } else {
                    calculator.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            App.showMessage(calculator.getActivity(), R.string.invalid_amount);
                        }
                    });
                }

            }
        } else if (calculator.inputView.getText() != null && !calculator.inputView.getText().toString().isEmpty()) {

            // This branch is reached only when the output text is null. Unlike the other two
            // branches, it starts the payment without clearing the calculator state.
            String result = calculator.inputView.getText().toString().replace(",", "");
            result = result.replaceAll("[^\\d.]", "");

            if (!result.isEmpty() && !result.equals("0") && Double.parseDouble(result) >= 10001) {
                calculator.startActivity(new Intent(calculator.getActivity(), PaymentActivity.class).putExtra("TYPE", 0).putExtra("AMOUNT", result));
            } else {
                calculator.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        App.showMessage(calculator.getActivity(), R.string.invalid_amount);
                    }
                });
            }
        }


    }
}

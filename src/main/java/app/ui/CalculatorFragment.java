/*
 * Runs an on-screen calculator keypad: onCreateView inflates the layout, and onViewCreated hides
 * the soft keyboard, binds every key and attaches a listener object that holds this fragment. The
 * static helpers work on the fragment's shared fields, so listeners pass the fragment in as an
 * argument. Digit5Listener through Digit9Listener call clearErrorOutput, shrinkInputText and
 * appendDigit in that order. applyOperator folds the comma-formatted input text into the running
 * accumulator, whose NaN value marks that no first operand has been taken yet.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvonex.payment.R;
import com.melvonex.payment.model.app.App;

public class CalculatorFragment extends Fragment {

    public static final String TAG = CalculatorFragment.class.getName();

    /**
     * NaN means no running value yet; applyOperator tests it with Double.isNaN because NaN never
     * equals itself, so an == check would always fail.
     */
    public double accumulator = Double.NaN;
    public char pendingOperator;
    public double secondOperand;

    public Button button1;
    public Button button2;
    public Button button3;
    public Button button4;
    public Button button5;
    public Button button6;
    public Button button7;
    public Button button8;
    public Button button9;
    public Button button0;
    public Button equalsButton;
    public Button multiplyButton;
    public Button divideButton;
    public Button addButton;
    public Button subtractButton;
    public Button clearButton;
    public Button saleButton;
    public Button percentButton;
    public Button backspaceButton;
    public TextView inputView;
    public TextView outputView;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Hides any soft keyboard through the focused view's window token; with no focused view
        // there is no token and the step is skipped.
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        button1 = view.findViewById(R.id.button1);
        button2 = view.findViewById(R.id.button2);
        button3 = view.findViewById(R.id.button3);
        button4 = view.findViewById(R.id.button4);
        button5 = view.findViewById(R.id.button5);
        button6 = view.findViewById(R.id.button6);
        button7 = view.findViewById(R.id.button7);
        button8 = view.findViewById(R.id.button8);
        button9 = view.findViewById(R.id.button9);
        button0 = view.findViewById(R.id.button0);
        equalsButton = view.findViewById(R.id.button_equal);
        multiplyButton = view.findViewById(R.id.button_multi);
        divideButton = view.findViewById(R.id.button_divide);
        addButton = view.findViewById(R.id.button_add);
        subtractButton = view.findViewById(R.id.button_sub);
        clearButton = view.findViewById(R.id.button_clear);
        saleButton = view.findViewById(R.id.button_sale);
        percentButton = view.findViewById(R.id.button_para1);
        backspaceButton = view.findViewById(R.id.button_para2);

        inputView = view.findViewById(R.id.input);
        outputView = view.findViewById(R.id.output);

        // Each listener gets this fragment and reaches the views through it, so every view must be
        // bound above before any click arrives.
        button1.setOnClickListener(new Digit1ClickListener(this));
        button2.setOnClickListener(new Digit2ClickListener(this));
        button3.setOnClickListener(new Digit3ClickListener(this));
        button4.setOnClickListener(new Digit4ClickListener(this));
        button5.setOnClickListener(new Digit5Listener(this));
        button6.setOnClickListener(new Digit6Listener(this));
        button7.setOnClickListener(new Digit7Listener(this));
        button8.setOnClickListener(new Digit8Listener(this));
        button9.setOnClickListener(new Digit9Listener(this));
        button0.setOnClickListener(new ZeroKeyListener(this));
        percentButton.setOnClickListener(new PercentKeyListener(this));
        subtractButton.setOnClickListener(new MinusKeyListener(this));
        addButton.setOnClickListener(new AddOperatorClickListener(this));
        multiplyButton.setOnClickListener(new MultiplyClickListener(this));
        divideButton.setOnClickListener(new DivideClickListener(this));
        backspaceButton.setOnClickListener(new BackspaceClickListener(this));
        equalsButton.setOnClickListener(new EqualsClickListener(this));
        clearButton.setOnClickListener(new ClearClickListener(this));
        clearButton.setOnLongClickListener(new ClearLongClickListener(this));
        saleButton.setOnClickListener(new PayClickListener(this));


    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_calcualtor, container, false);
    }


    public static void clearErrorOutput(CalculatorFragment calculator) {

        if (calculator.outputView.getText().toString().equals("Error")) {
            calculator.outputView.setText("");
        }
    }

    public static void shrinkInputText(CalculatorFragment calculator) {
        // The length includes the commas added by formatting; past 15 characters the text drops to
        // 20sp, and nothing here restores the size when the text gets shorter.
        if (calculator.inputView.getText().toString().length() > 15) {
            calculator.inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        }
    }

    public static void appendDigit(CalculatorFragment calculator, String digit) {
        // Commas are stripped so App.formatAmount always receives a bare digit string.
        String output = calculator.inputView.getText().toString().replace(",", "");
        // Example: shown text 1,234 plus digit 5 becomes 12345 before it is formatted again.
        output += digit;
        calculator.inputView.setText(App.formatAmount(output));
    }

    // Folds the current input into the accumulator using the pending operator,
    // or starts the accumulator from the input when it is still empty.
    public static void applyOperator(CalculatorFragment calculator) {
        // Example: accumulator 12, pending '-', input 1,500 gives secondOperand 1500 and
        // accumulator -1488; an empty or non-numeric input makes parseDouble throw
        // NumberFormatException here.
        if (!Double.isNaN(calculator.accumulator)) {
            calculator.secondOperand = Double.parseDouble(calculator.inputView.getText().toString().replace(",", ""));
            calculator.inputView.setText(null);
            switch (calculator.pendingOperator) {
                case '+':
                    calculator.accumulator = (calculator.accumulator + calculator.secondOperand);
                    break;
                case '-':
                    calculator.accumulator = (calculator.accumulator - calculator.secondOperand);
                    break;
                // '@' negates the accumulator and ignores the parsed second operand, though the
                // input is still consumed.
                case '@':
                    calculator.accumulator = (calculator.accumulator * -1);
                    break;
                case '*':
                    calculator.accumulator = (calculator.accumulator * calculator.secondOperand);
                    break;
                // Double division never throws: a zero operand yields Infinity, or NaN for 0/0,
                // and a NaN result sends the next call down the start-from-input path.
                case '/':
                    calculator.accumulator = (calculator.accumulator / calculator.secondOperand);
                    break;
                // Java remainder, not a percentage: 10 % 3 gives 1, and the sign follows the
                // accumulator.
                case '%':
                    calculator.accumulator = (calculator.accumulator % calculator.secondOperand);
                    break;
                default:
                    break;
            }
        } else {
            // A parse failure is swallowed, so the accumulator stays NaN and the input text is
            // kept.
            try {
                calculator.accumulator = Double.parseDouble(calculator.inputView.getText().toString().replace(",", ""));
            } catch (Exception e) {
            }
        }
    }

    public static boolean isWholeNumber(CalculatorFragment calculator) {
        // The int cast truncates: 3.0 gives true and 3.5 false; NaN casts to 0 so it gives false,
        // and values beyond int range clamp, so 3e9 gives false too.
        return calculator.accumulator == ((int) calculator.accumulator);
    }


}

/*
 * Keeps one screen fragment at a time in R.id.container. Every button click builds a fresh
 * fragment. show() then removes the fragment held in shownFragment and adds the new one in the
 * same transaction. Because a new instance is made on each click, pressing the button of the
 * screen already shown replaces it, and any state that screen held is lost.
 */
package com.melvonex.payment.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.AboutFragment;
import app.ui.BalanceFragment;
import app.ui.CalculatorFragment;
import app.ui.LastReceiptFragment;
import app.ui.ReportFragment;
import app.ui.SaleFragment;
import app.ui.SettingsFragment;

import com.melvonex.payment.R;

/**
 * The start screen: one button per screen above a container that shows the chosen one, the
 * calculator first.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The fragment the last show() call added; it is null only before the first call, which is why
     * show() checks it.
     */
    public Fragment shownFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Every id here gets this activity as its click listener, and onClick needs a branch for
        // each; otherwise the button does nothing.
        int[] buttons = {R.id.btn_calculator, R.id.btn_sale, R.id.btn_balance_screen, R.id.btn_last_receipt,
                R.id.btn_report, R.id.btn_settings, R.id.btn_about};
        for (int button : buttons) {
            findViewById(button).setOnClickListener(this);
        }
        // The calculator is added with nothing to remove, since shownFragment is still null at
        // this point.
        show(new CalculatorFragment(), CalculatorFragment.TAG);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_calculator) {
            show(new CalculatorFragment(), CalculatorFragment.TAG);
        } else if (id == R.id.btn_sale) {
            show(new SaleFragment(), SaleFragment.TAG);
        } else if (id == R.id.btn_balance_screen) {
            show(new BalanceFragment(), BalanceFragment.TAG);
        } else if (id == R.id.btn_last_receipt) {
            show(new LastReceiptFragment(), LastReceiptFragment.TAG);
        } else if (id == R.id.btn_report) {
            show(new ReportFragment(), ReportFragment.TAG);
        } else if (id == R.id.btn_settings) {
            show(new SettingsFragment(), SettingsFragment.TAG);
        } else if (id == R.id.btn_about) {
            show(new AboutFragment(), AboutFragment.TAG);
        }
    }

    /**
     * Remove and add go into one transaction, so the container never holds both screens. commit()
     * runs the transaction later on the main thread, but shownFragment is updated at once, so the
     * next call removes this fragment.
     */
    public final void show(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shownFragment != null) {
            transaction.remove(shownFragment);
        }
        transaction.add(R.id.container, fragment, tag);
        transaction.commit();
        shownFragment = fragment;
    }
}

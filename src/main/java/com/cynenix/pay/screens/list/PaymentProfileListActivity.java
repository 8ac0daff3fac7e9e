/*
 * Shows a PaymentDataFragment on a screen with a translucent status bar. Back and up navigation go
 * first to that fragment and fall back to the default activity behaviour.
 */
package com.cynenix.pay.screens.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.cynenix.navigation.BackPressListener;
import com.cynenix.pay.R;

import dagger.android.support.DaggerAppCompatActivity;

public class PaymentProfileListActivity
        extends DaggerAppCompatActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, PaymentProfileListActivity.class);
    }

    @Override
    public void onCreate(Bundle inputState) {
        super.onCreate(inputState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.pay_activity_paymentprofile_list);

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and adding another would put a second one in the
        // container.
        if (inputState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new PaymentDataFragment())
                    .commit();
        }
    }

    /**
     * The payment data fragment goes back from a profile's details to the list first.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Default back handling runs when the container holds no BackPressListener or when the
        // listener returns false because it did not consume the press.
        if (!(fragment instanceof BackPressListener) || !((BackPressListener) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses the back logic, so the fragment can step back from details first.
        // Returning true reports that up was handled.
        onBackPressed();
        return true;
    }
}

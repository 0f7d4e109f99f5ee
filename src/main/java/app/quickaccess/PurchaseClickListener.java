/*
 * Starts the purchase flow for the product details that BillingStateObserver stored on the screen,
 * handing a LaunchBillingFlowTask to the billing manager's runWhenConnected.
 */
package app.quickaccess;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.billing.LaunchBillingFlowTask;

import obdalor.jpshadowing.screen.quickaccess.QuickAccessScreen;

public final class PurchaseClickListener implements View.OnClickListener {
    public final QuickAccessScreen screen;

    public PurchaseClickListener(QuickAccessScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Taps made before product details or the view model exist do nothing.
        if (screen.skuDetails == null || screen.viewModel == null) return;

        Context context = screen.getContext();
        // The billing flow is launched from an Activity, so a screen attached to any other kind of
        // context ignores the tap.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            screen.viewModel.billingManager.runWhenConnected(
                    new LaunchBillingFlowTask(screen.viewModel.billingManager,
                            screen.skuDetails,
                            activity)
            );
        }
    }
}

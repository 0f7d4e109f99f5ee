/*
 * Opens the purchase flow for one product's details from the given activity when run.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

public final class LaunchBillingFlowTask implements Runnable {

    public final BillingManager manager;
    public final SkuDetails skuDetails;
    public final Activity activity;

    public LaunchBillingFlowTask(BillingManager manager, SkuDetails skuDetails, Activity activity) {
        this.manager = manager;
        this.skuDetails = skuDetails;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The flow's outcome is not returned here; the billing client delivers it to
        // BillingManager.onPurchasesUpdated, the listener set on the client.
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        manager.billingClient.launchBillingFlow(activity, params);
    }
}

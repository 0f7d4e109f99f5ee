/*
 * Defers a purchase acknowledgement until the billing connection is up: the parameters and
 * response listener are held here, and run passes them to the billing client once
 * BillingManager.runWhenConnected decides the connection exists.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

public final class AcknowledgePurchaseTask implements Runnable {

    public final BillingManager manager;
    public final AcknowledgePurchaseParams params;
    public final AcknowledgePurchaseResponseListener listener;

    public AcknowledgePurchaseTask(BillingManager manager,
                                   AcknowledgePurchaseParams params,
                                   AcknowledgePurchaseResponseListener listener) {
        this.manager = manager;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final void run() {
        manager.billingClient.acknowledgePurchase(params, listener);
    }
}

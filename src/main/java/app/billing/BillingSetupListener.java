/*
 * Tracks connection state on BillingManager and runs one follow-up task after a setup that
 * finishes with OK; each reconnect from runWhenConnected creates its own instance.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class BillingSetupListener implements BillingClientStateListener {

    public final BillingManager manager;
    public final Runnable onConnected;

    public BillingSetupListener(BillingManager manager,
                                Runnable onConnected) {
        this.manager = manager;
        this.onConnected = onConnected;
    }

    @Override
    public void onBillingServiceDisconnected() {
        manager.connected = false;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            manager.connected = true;
            if (onConnected != null) {
                // Reached only on OK, so a failed setup never runs the task and leaves connected
                // unchanged.
                onConnected.run();
            }
        }
    }
}

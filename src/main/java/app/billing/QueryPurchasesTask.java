/*
 * Reads the purchases the billing client holds for in-app products and replaces BillingManager's
 * verified list with them by routing the result through onPurchasesUpdated.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

public final class QueryPurchasesTask implements Runnable {

    public final BillingManager manager;

    public QueryPurchasesTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        long timeStart = System.currentTimeMillis();
        Purchase.PurchasesResult purchasesResult = manager.billingClient
                .queryPurchases(BillingClient.SkuType.INAPP);
        long timeEnd = System.currentTimeMillis();

        if (manager.billingClient != null
                && purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Clearing first makes the list reflect only this query; a non-OK result keeps the old
            // list as it was.
            manager.purchases.clear();
            manager.onPurchasesUpdated(purchasesResult.getBillingResult(),
                    purchasesResult.getPurchasesList());
        }
    }
}

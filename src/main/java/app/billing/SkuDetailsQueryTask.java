/*
 * Requests product details for a single SKU of a given type; the result is delivered
 * asynchronously to the supplied listener rather than returned.
 */
package app.billing;

import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;

public final class SkuDetailsQueryTask implements Runnable {

    public final BillingManager manager;
    public final String sku;
    public final String skuType;
    public final SkuDetailsResponseListener listener;

    public SkuDetailsQueryTask(BillingManager manager, String sku, String skuType, SkuDetailsResponseListener listener) {
        this.manager = manager;
        this.sku = sku;
        this.skuType = skuType;
        this.listener = listener;
    }

    @Override
    public final void run() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // The list always holds exactly this one SKU, for example remove_ads with type INAPP as
        // BillingManager passes it.
        params.setSkusList(Collections.singletonList(sku)).setType(skuType);
        manager.billingClient.querySkuDetailsAsync(params.build(), listener);
    }
}

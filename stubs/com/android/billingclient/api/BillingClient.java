// Stand-in for Play Billing's BillingClient: a plain local replacement, no store connection. It
// always answers unpaid: it owns no purchases, and a purchase flow always ends cancelled by the
// user. Results are posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup always succeeds here, and onBillingServiceDisconnected is never called, since no
        // store service is bound.
        handler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(ok());
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Disconnects and drops the results not yet delivered. */
    public void endConnection() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
    }

    /** Nothing was ever bought here, so the list is always empty. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(ok(), new ArrayList<>());
    }

    /** Answers with one plain entry (id, title, price) for each queried SKU. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(plainSkuDetails(sku));
        }
        handler.post(() -> listener.onSkuDetailsResponse(ok(), details));
    }

    /** Buys nothing: the purchases listener is told that the user cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(() -> purchasesListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "No store in this build"), null));
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener listener) {
        // Always reports OK and ignores the params, so no purchase token is checked.
        handler.post(() -> listener.onAcknowledgePurchaseResponse(ok()));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static SkuDetails plainSkuDetails(String sku) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("title", sku);
            // Every SKU gets the same fixed price and its id as title, where Play Billing reads
            // both from the store.
            json.put("price", "$0.00");
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {

        private PurchasesUpdatedListener purchasesListener;

        private Builder() {
        }

        /**
         * Only returns the builder here, while Play Billing's build() throws unless this was
         * called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(purchasesListener);
        }
    }
}

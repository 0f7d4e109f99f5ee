/*
 * Owns the billing client connection and the list of signature-verified purchases, and turns
 * purchase results into states posted to the view model. Construction builds the client with this
 * object as purchase listener and starts a connection whose success runs PurchaseQueryStartTask,
 * which queues QueryPurchasesTask; that task clears the list and feeds the query result into
 * onPurchasesUpdated. Other billing calls are wrapped in Runnable tasks and passed to
 * runWhenConnected, which relies on the connected flag kept by BillingSetupListener.
 */
package app.billing;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.billing2.BillingViewModel;
import kana.AppSettings;
import obdalor.jpshadowing.App;

public class BillingManager implements PurchasesUpdatedListener {

    // Base64-encoded public key used to verify purchase signatures
    public static String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Set true only by a setup that finishes with OK and false on disconnect, both in
     * BillingSetupListener; runWhenConnected reads it to choose between running now and
     * reconnecting.
     */
    public boolean connected;

    // Purchases whose signature was verified
    public final List<Purchase> purchases = new ArrayList<>();

    public final BillingCallbacks callbacks;

    public BillingClient billingClient;

    /**
     * Declares no methods; onPurchasesUpdated casts the implementation to BillingViewModel, so any
     * other implementation fails there with a ClassCastException.
     */
    public interface BillingCallbacks {
    }

    public BillingManager(BillingCallbacks callbacks) {
        this.callbacks = callbacks;
        PurchasesUpdatedListener listener = this;

        Runnable val = new PurchaseQueryStartTask(this);
        billingClient  = BillingClient.newBuilder(App.getAppContext())
                .enablePendingPurchases()
                .setListener(listener)
                .build();
        BillingClientStateListener billingSetupListener = new BillingSetupListener(this, val);
        billingClient.startConnection(billingSetupListener);
    }

    // Runs the task right away when connected, otherwise after the connection is set up
    public final void runWhenConnected(Runnable executeOnSuccess) {
        if (connected) {
            executeOnSuccess.run();
        } else {
            // Each call starts a fresh connection with its own listener, and the task runs only if
            // that setup reports OK; on any other response it is dropped.
            billingClient.startConnection(new BillingSetupListener(this, executeOnSuccess));
        }
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();

        // Any other response code, or a null list, leaves the held purchases unchanged and posts
        // nothing.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                try {
                    if (AppSettings.verify(publicKey, purchase.getOriginalJson(), purchase.getSignature())) {
                        // Appends without clearing; only QueryPurchasesTask empties the list
                        // first, so purchases delivered straight from the client are added to
                        // those already held.
                        this.purchases.add(purchase);
                    }
                } catch (IOException e) {
                }
            }

            Purchase purchaseToHandle = null;
            BillingViewModel callback = (BillingViewModel) callbacks;
            // The first held purchase with the remove_ads SKU decides the posted result; purchases
            // of other SKUs are ignored.
            for (Purchase purchase : this.purchases) {
                if ("remove_ads".equals(purchase.getSku())) {
                    purchaseToHandle = purchase;
                    break;
                }
            }

            if (purchaseToHandle == null) {
                callback.skuResult.postValue(BillingViewModel.DEFAULT_RESULT);
                BillingManager manager = callback.billingManager;
                // With no such purchase held, the SKU's details are requested through the view
                // model's manager and delivered to its skuDetailsListener.
                manager.runWhenConnected(new SkuDetailsQueryTask(manager, "remove_ads", BillingClient.SkuType.INAPP, callback.skuDetailsListener));
                return;
            }

            if (purchaseToHandle.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                callback.skuResult.postValue(BillingViewModel.READY_RESULT);
                if (!purchaseToHandle.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchaseToHandle.getPurchaseToken())
                            .build();
                    BillingManager manager = callback.billingManager;
                    // The view model itself receives the acknowledgement response; a purchase
                    // already acknowledged is only reported as ready.
                    manager.runWhenConnected(new AcknowledgePurchaseTask(manager, params, callback));
                }
            } else if (purchaseToHandle.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                callback.skuResult.postValue(BillingViewModel.ERROR_RESULT);
            } else if (purchaseToHandle.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                callback.skuResult.postValue(BillingViewModel.DEFAULT_RESULT);
            }
        }
    }
}

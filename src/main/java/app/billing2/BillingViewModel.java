/*
 * Holds the outcome of a Play Billing SKU query for the view layer: a BillingManager is built with
 * this view model as its callbacks, and SKU detail responses reach onSkuDetailsResponse through
 * SkuDetailsCallback. Observers of skuResult first see DEFAULT_RESULT, then either an OK result
 * carrying the "remove_ads" SkuDetails or DEFAULT_RESULT again. When the view model is cleared, a
 * ready billing connection is ended and dropped.
 */
package app.billing2;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.billing.BillingManager;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class BillingViewModel extends ViewModel implements BillingManager.BillingCallbacks, AcknowledgePurchaseResponseListener {

    /**
     * These shared results carry no SkuDetails; only their response codes -1, 1 and 2 tell them
     * apart.
     */
    public static final SkuResult DEFAULT_RESULT = new SkuResult(-1, null);
    public static final SkuResult READY_RESULT = new SkuResult(1, null);
    public static final SkuResult ERROR_RESULT = new SkuResult(2, null);

    public MutableLiveData<SkuResult> skuResult = new MutableLiveData<>();

    /**
     * Both this listener and the BillingManager capture this during field initialization, before
     * the constructor body has run.
     */
    public SkuDetailsResponseListener skuDetailsListener = new SkuDetailsCallback(this);

    public BillingManager billingManager = new BillingManager(this);


    /**
     * AcknowledgePurchaseResponseListener
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        billingResult.getResponseCode();
        billingResult.getDebugMessage();
    }

    @Override
    public void onCleared() {
        // The connection is ended and the field set to null only when a client exists and reports
        // ready.
        BillingClient billingClient = billingManager.billingClient;
        if (billingClient != null && billingClient.isReady()) {
            billingManager.billingClient.endConnection();
            billingManager.billingClient = null;
        }
        super.onCleared();
    }

    public BillingViewModel() {
        // postValue hands the value to the main thread later, so observers receive DEFAULT_RESULT
        // as their first value.
        skuResult.postValue(DEFAULT_RESULT);
    }

    /**
     * SkuDetailsResponseListener
     */

    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            SkuDetails skuDetails = null;
            // The first SKU whose id equals "remove_ads" wins; any other SKUs in the list are
            // ignored.
            for (SkuDetails sku : skuDetailsList) {
                if ("remove_ads".equals(sku.getSku())) {
                    skuDetails = sku;
                    break;
                }
            }
            if (skuDetails != null) {
                skuResult.postValue(new SkuResult(BillingClient.BillingResponseCode.OK, skuDetails));
                return;
            }

        } else {
            billingResult.getResponseCode();
            billingResult.getDebugMessage();
        }

        // Reached when the query did not return OK or the list lacked that product, so observers
        // fall back to the default result.
        skuResult.postValue(DEFAULT_RESULT);
    }
}

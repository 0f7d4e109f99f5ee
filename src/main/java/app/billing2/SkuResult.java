/*
 * Pairs a billing response code with its SkuDetails, which is null for BillingViewModel's fixed
 * constant results.
 */
package app.billing2;

import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;

public class SkuResult {
    public int responseCode;
    public SkuDetails skuDetails;

    public SkuResult(int responseCode, @Nullable SkuDetails skuDetails) {
        this.responseCode = responseCode;
        this.skuDetails = skuDetails;
    }
}

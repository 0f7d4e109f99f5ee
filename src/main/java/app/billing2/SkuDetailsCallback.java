/*
 * Forwards Play Billing SKU detail responses to the BillingViewModel it was built with, passing
 * the raw list on unchanged so that the view model picks the product.
 */
package app.billing2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public final class SkuDetailsCallback implements SkuDetailsResponseListener {
    public final BillingViewModel viewModel;

    public SkuDetailsCallback(BillingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List list) {
        this.viewModel.onSkuDetailsResponse(billingResult, list);
    }
}

/*
 * Redraws the quick access screen's ad-removal section from each billing result: the response code
 * selects the message and whether the purchase button is visible, and when product details arrive
 * the button label is built from the product title and price. The details are also kept on the
 * screen, where PurchaseClickListener reads them before starting a purchase. Codes other than 0,
 * -1, 1 and 2 leave the section unchanged.
 */
package app.quickaccess;

import android.view.View;

import androidx.lifecycle.Observer;

import app.billing2.SkuResult;

import com.android.billingclient.api.SkuDetails;

import obdalor.jpshadowing.screen.quickaccess.QuickAccessScreen;
import obdalor.jpshadowingjou.R;

public final class BillingStateObserver implements Observer<SkuResult> {
    public final QuickAccessScreen screen;

    public BillingStateObserver(QuickAccessScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(SkuResult skuResult) {
        updateBillingUi(skuResult);
    }

    private void updateBillingUi(SkuResult skuResult) {
        final int responseCode = skuResult.responseCode;
        switch (responseCode) {
            case 0:
                // Product details available
                SkuDetails skuDetails = skuResult.skuDetails;
                // With code 0 but no details, the message and button keep whatever they showed
                // before.
                if (skuDetails != null) {
                    screen.adsMessageView.setText(R.string.quick_access_ads_msg_please_remove_ads);
                    screen.removeAdsButton.setText(screen.getContext().getString(
                            R.string.quick_access_ads_btn_label,
                            skuDetails.getTitle(),
                            skuDetails.getPrice()));
                    screen.removeAdsButton.setVisibility(View.VISIBLE);
                }
                // Stored even when null, which makes PurchaseClickListener ignore taps on the
                // button.
                screen.skuDetails = skuDetails;
                break;
            case -1:
                // Billing service unavailable
                screen.adsMessageView.setText(R.string.quick_access_ads_msg_service_unavailable);
                // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
                screen.removeAdsButton.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // Purchase complete
                screen.adsMessageView.setText(R.string.quick_access_ads_msg_thank_for_purchase);
                screen.removeAdsButton.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // Purchase pending
                screen.adsMessageView.setText(R.string.quick_access_ads_msg_pending_purchase);
                screen.removeAdsButton.setVisibility(View.INVISIBLE);
                break;
            default:
                // Not handled
                break;
        }
    }
}

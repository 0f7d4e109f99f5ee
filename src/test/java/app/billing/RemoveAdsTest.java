/*
 * Checks the remove-ads offer through the billing flow, using a launched MainActivity and feeding
 * purchases straight to the billing manager's onPurchasesUpdated. assertOffer pins the state
 * before any valid purchase: the offer text, the priced button and a banner inside its wrapper.
 * Purchases are JSON with a chosen state, signed with a freshly generated RSA key.
 * BillingManager.publicKey is swapped to that key and put back in finally, so later tests in the
 * process see the app's key.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Collections;

import kana.AppSettings;
import obdalor.jpshadowing.AppTestCase;
import obdalor.jpshadowing.Launcher;
import obdalor.jpshadowing.MainActivity;
import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;
import obdalor.jpshadowing.screen.quickaccess.QuickAccessScreen;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class RemoveAdsTest extends AppTestCase {

    /**
     * The message shown while no valid purchase has been recorded.
     */
    private static final String OFFER = "Remove ads to support the app.";

    private MainActivity activity;

    /**
     * Covers both screens at once, so a purchase that wrongly removed the ads would fail on the
     * banner even if the quick access texts stayed.
     */
    private void assertOffer() {
        QuickAccessScreen quickAccess = activity.quickAccessScreen;
        assertEquals(OFFER, quickAccess.adsMessageView.getText().toString());
        assertEquals("remove_ads ($0.00)", quickAccess.removeAdsButton.getText().toString());
        assertEquals(View.VISIBLE, quickAccess.removeAdsButton.getVisibility());
        NowPlayingScreen nowPlaying = activity.nowPlayingScreen;
        assertEquals(View.VISIBLE, nowPlaying.adView.getVisibility());
        assertSame(nowPlaying.adViewWrapper, nowPlaying.adView.getParent());
    }

    @Test
    public void quickAccessOffersRemoveAdsAndTheUnpaidBillingFlowKeepsTheBanner() throws Exception {
        activity = Launcher.startLoaded();
        assertOffer();

        activity.quickAccessScreen.removeAdsButton.performClick();
        // The billing flow posts its answer to the main looper.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        // idle(100) runs the posted answer; since no purchase came of it, the offer is unchanged.
        idle(100);
        assertOffer();
    }

    /**
     * Same scheme as AppSettings.verify, SHA1withRSA over UTF-8 bytes and Base64 output, so the
     * result verifies only against keys.getPublic and only for this exact data.
     */
    private static String sign(KeyPair keys, String data) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    /**
     * The token carries the state, so the pending and the purchased JSON never share a purchase
     * token.
     */
    private static String purchase(int state) {
        return "{\"productId\":\"remove_ads\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token" + state + "\",\"acknowledged\":false}";
    }

    /**
     * Skips the billing client and delivers one purchase with an OK result, then idles so the
     * posted updates reach the views.
     */
    private void report(String json, String signature) throws Exception {
        activity.quickAccessScreen.viewModel.billingManager.onPurchasesUpdated(
                new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                Collections.singletonList(new Purchase(json, signature)));
        idle(100);
    }

    @Test
    public void onlyPurchasesSignedForThePublicKeyChangeTheAdsState() throws Exception {
        ActivityController<MainActivity> controller = Launcher.start();
        activity = controller.get();
        Launcher.runUntilLoaded(activity);
        // Kept so finally can restore the static key for other tests.
        String appKey = BillingManager.publicKey;
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String purchased = purchase(Purchase.PurchaseState.PURCHASED);
        String pending = purchase(Purchase.PurchaseState.PENDING);
        String signed = sign(keys, purchased);
        // With the app's key, verify throws IOException, its sign of a key that can't be read, so
        // the report below must leave the offer as it was.
        assertThrows(IOException.class, () -> AppSettings.verify(appKey, purchased, signed));
        report(purchased, signed);
        assertOffer();

        // From here on, signatures made with keys verify.
        BillingManager.publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        try {
            // The signature was made over the pending JSON, not this one, so verify fails and
            // nothing changes.
            report(purchased, sign(keys, pending));
            assertOffer();

            // A correctly signed pending purchase changes only the message; the button and banner
            // stay.
            report(pending, sign(keys, pending));
            assertEquals("Your purchase is pending.", activity.quickAccessScreen.adsMessageView.getText().toString());

            // A resume queries the purchases again, which drops the pending one.
            controller.pause().resume();
            // idle lets the query that the resume starts post its result.
            idle(100);
            assertOffer();
            // signed was made over the purchased JSON and now verifies against the swapped key, so
            // the ads go away and the banner view is removed from its wrapper.
            report(purchased, signed);
            assertEquals("Thank you for your purchase!", activity.quickAccessScreen.adsMessageView.getText().toString());
            assertEquals(View.INVISIBLE, activity.quickAccessScreen.removeAdsButton.getVisibility());
            assertNull(activity.nowPlayingScreen.adView);
            assertEquals(0, activity.nowPlayingScreen.adViewWrapper.getChildCount());
        } finally {
            BillingManager.publicKey = appKey;
        }
    }
}

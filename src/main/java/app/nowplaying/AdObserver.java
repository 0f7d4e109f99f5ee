/*
 * Shows or removes the ad banner on the now playing screen each time a new billing result arrives.
 */
package app.nowplaying;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.billing2.SkuResult;

import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;
import obdalor.jpshadowingjou.R;

public final class AdObserver implements Observer<SkuResult> {

    public final NowPlayingScreen screen;

    public AdObserver(final NowPlayingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onChanged(final SkuResult skuResult) {
        // codes 0 and 2 keep the banner shown, any other code removes it
        if (skuResult.responseCode == 0 || skuResult.responseCode == 2) {
            // The banner is inflated into adViewWrapper the first time it is needed. If the screen
            // has no context yet, adView stays null and no ad is requested.
            if (screen.adView == null) {
                final Context context = screen.getContext();
                if (context != null) {
                    screen.adView = (AdView) LayoutInflater.from(context).inflate(R.layout.layout_ads_view, screen.adViewWrapper, false);
                    screen.adViewWrapper.addView(screen.adView);
                }
            }
            if (screen.adView != null) {
                screen.adView.setVisibility(View.VISIBLE);
            }
            if (screen.adView != null) {
                // Each qualifying result requests a fresh ad and resumes the banner, even when the
                // banner was already showing.
                final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                screen.adView.loadAd(adRequestBuilder.build());
                screen.adView.resume();
            }
        } else {
            if (screen.adView != null) {
                screen.adView.pause();
            }
            if (screen.adView != null) {
                screen.adView.setVisibility(View.GONE);
            }
            // Clearing the wrapper and nulling adView means the next qualifying result inflates a
            // new banner rather than reusing the paused one.
            screen.adViewWrapper.removeAllViews();
            screen.adView = null;
        }
    }
}

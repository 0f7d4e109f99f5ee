/*
 * Receives the ads library's initialization-complete callback and does nothing with it.
 */
package app.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {

    /**
     * Holds no state, so one shared instance serves every registration.
     */
    public static final AdsInitListener instance
            = new AdsInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // Nothing happens on completion.
    }
}

package app.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import obdalor.jpshadowing.App;

/**
 * The class holds no state, so one shared instance serves every ads initialization call.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {

    public static final AdsInitListener instance
            = new AdsInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // Only reads the application instance; nothing else happens on completion.
        App app = App.instance;
    }
}

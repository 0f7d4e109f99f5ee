package app.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import obdalor.jpshadowing.MainActivity;

public final class LoadingVisibilityObserver implements Observer {

    public final MainActivity activity;

    public LoadingVisibilityObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        MainActivity activity = this.activity;
        Boolean visible = (Boolean) o;
        // Hidden uses GONE, so the loading screen also gives up its layout space; a null value
        // throws.
        activity.loadingScreen.setVisibility(visible.booleanValue() ? View.VISIBLE : View.GONE);
    }
}

/*
 * Shows or removes the whole loading screen from a boolean flag.
 */
package app.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import obdalor.jpshadowing.MainActivity;

public final class LoadingVisibilityObserver implements Observer<Boolean> {

    public final MainActivity activity;

    public LoadingVisibilityObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Boolean visible) {
        // GONE rather than INVISIBLE frees the screen's layout space; a null value fails when it
        // is unboxed.
        activity.loadingScreen.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

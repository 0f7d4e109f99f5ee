/*
 * Starts the audio feature install again through the install view model each time the view it is
 * set on is clicked.
 */
package app.ui;

import android.view.View;

import obdalor.jpshadowing.MainActivity;

public final class RetryClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.installViewModel.installAudioFeature();
    }
}

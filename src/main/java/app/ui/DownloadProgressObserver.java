/*
 * Mirrors each extraction progress update onto the loading screen's progress bar.
 */
package app.ui;

import androidx.lifecycle.Observer;

import app.extract.ExtractProgress;
import obdalor.jpshadowing.MainActivity;
import obdalor.jpshadowing.screen.loading.LoadingScreen;

public final class DownloadProgressObserver implements Observer<ExtractProgress> {

    public final MainActivity activity;

    public DownloadProgressObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(ExtractProgress progress) {
        LoadingScreen screen = activity.loadingScreen;
        int total = progress.total;
        int current = progress.current;
        // Max is set before progress because the bar clamps progress to its max: with an old max
        // of 100 and an update of 300 of 500, the reverse order would leave the bar at 100.
        screen.progressBar.setMax(total);
        screen.progressBar.setProgress(current);
    }
}

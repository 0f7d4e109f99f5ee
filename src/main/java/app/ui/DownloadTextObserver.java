package app.ui;

import androidx.lifecycle.Observer;

import app.extract.ExtractProgress;
import obdalor.jpshadowing.MainActivity;
import obdalor.jpshadowing.screen.loading.LoadingScreen;
import obdalor.jpshadowingjou.R;

public final class DownloadTextObserver implements Observer<ExtractProgress> {

    public final MainActivity activity;

    public DownloadTextObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(ExtractProgress progress) {
        LoadingScreen screen = activity.loadingScreen;
        int current = progress.current;
        int total = progress.total;
        // Current and total go into the format resource, so the wording and order come from the
        // resource.
        screen.downloadProgressText.setText(screen.getContext()
                .getString(R.string.loading_download_progress_format, current, total));
    }
}

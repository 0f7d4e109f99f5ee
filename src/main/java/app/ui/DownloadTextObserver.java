package app.ui;

import androidx.lifecycle.Observer;

import app.extract.ExtractProgress;
import obdalor.jpshadowing.MainActivity;
import obdalor.jpshadowing.screen.loading.LoadingScreen;
import obdalor.jpshadowingjou.R;

public final class DownloadTextObserver implements Observer {

    public final MainActivity activity;

    public DownloadTextObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        MainActivity activity = this.activity;
        // The value must be an ExtractProgress.
        ExtractProgress progress = (ExtractProgress) o;
        LoadingScreen screen = activity.loadingScreen;
        int current = progress.current;
        int total = progress.total;
        // Current and total go into the format resource as boxed integers, so the wording and
        // order come from the resource.
        screen.downloadProgressText.setText(screen.getContext()
                .getString(R.string.loading_download_progress_format, Integer.valueOf(current), Integer.valueOf(total)));
    }
}

/*
 * Receives Play Core install session updates and turns them into view model changes: download
 * progress, a failure or cancel status, a request for user confirmation, or the start of asset
 * extraction once the module is installed. Apart from a dead install service, updates are acted on
 * only when their session ID matches the one InstallSuccessListener stored.
 */
package app.module.install;

import androidx.core.os.BuildCompat;

import app.extract.ExtractProgress;

import com.google.android.play.core.splitinstall.SplitInstallHelper;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import obdalor.jpshadowing.App;

public final class ModuleInstallStateListener implements SplitInstallStateUpdatedListener {
    public final SplitInstallViewModel viewModel;

    public ModuleInstallStateListener(SplitInstallViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onStateUpdate(SplitInstallSessionState state) {

        // A dead install service is checked before the session filter, so it is reported as status
        // 4 whichever session the update belongs to.
        if (state.status() == SplitInstallSessionStatus.FAILED &&
                state.errorCode() == SplitInstallErrorCode.SERVICE_DIED) {
            viewModel.installStatus.postValue(4);
            return;
        }

        // Updates are dropped while the stored sessionId differs, including any that arrive before
        // the success callback has stored the new ID.
        if (state.sessionId() != viewModel.sessionId) return;
        switch (state.status()) {
            case SplitInstallSessionStatus.DOWNLOADING:
                // Byte counts are integer-divided down to whole megabytes, so 5,500,000 bytes
                // becomes 5 and anything under 1 MB shows as 0.
                int totalBytes = (int) (state.totalBytesToDownload() / 1024 / 1024);
                int progress = (int) (state.bytesDownloaded() / 1024 / 1024);
                viewModel.installProgress.postValue(new ExtractProgress(progress, totalBytes));
                break;
            case SplitInstallSessionStatus.INSTALLED:
                // Refresh the app info so the new module can be used right away
                if (BuildCompat.isAtLeastO()) {
                    SplitInstallHelper.updateAppInfo(App.getAppContext());
                }

                // Installation leads straight into extraction, which moves the status to 2 and
                // keeps loading true.
                viewModel.startAudioLoad();
                break;
            case SplitInstallSessionStatus.FAILED:
                viewModel.installStatus.postValue(4);
                break;
            case SplitInstallSessionStatus.CANCELED:
                viewModel.installStatus.postValue(6);
                break;
            case SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION:
                viewModel.confirmationState.postValue(new SessionStateHolder(state));
                break;
            default:
                break;
        }
    }
}

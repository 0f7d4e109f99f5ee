/*
 * Records the session ID returned when an install request starts, which ModuleInstallStateListener
 * compares against to ignore updates from other sessions.
 */
package app.module.install;

import com.google.android.play.core.tasks.OnSuccessListener;

public final class InstallSuccessListener implements OnSuccessListener<Integer> {
    public final SplitInstallViewModel viewModel;

    public InstallSuccessListener(SplitInstallViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Integer sessId) {
        viewModel.sessionId = sessId;
    }
}

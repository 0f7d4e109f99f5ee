/*
 * Turns a failed module install request into a numeric status on the view model's installStatus
 * LiveData, using the codes listed on that field: 3 for a network error, 4 for a dead service, a
 * clashing session or too many sessions, and 5 for any other error code.
 */
package app.module.install;

import com.google.android.play.core.splitinstall.SplitInstallException;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.tasks.OnFailureListener;

public final class InstallFailureListener implements OnFailureListener {
    public final SplitInstallViewModel viewModel;

    public InstallFailureListener(SplitInstallViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(Exception exception) {
        // The cast requires every failure delivered here to be a SplitInstallException; any other
        // exception type would throw ClassCastException before a status is posted.
        switch (((SplitInstallException) exception).getErrorCode()) {
            case SplitInstallErrorCode.SERVICE_DIED:
                viewModel.installStatus.postValue(4);
                break;
            case SplitInstallErrorCode.INCOMPATIBLE_WITH_EXISTING_SESSION:
                // Another install session is active; the install can be retried once it ends.
                viewModel.installStatus.postValue(4);
                break;
            case SplitInstallErrorCode.NETWORK_ERROR:
                viewModel.installStatus.postValue(3);
                break;
            case SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED:
                viewModel.installStatus.postValue(4);
                break;
            default:
                viewModel.installStatus.postValue(5);
                break;
        }
    }
}

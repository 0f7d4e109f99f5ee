/*
 * Consumes the session state posted in a SessionStateHolder and asks the view model's split
 * install manager to show the confirmation dialog for it, with 1001 as the request code. If the
 * dialog cannot be started, the failure is posted through the view model's installStatus.
 */
package app.ui;

import android.content.IntentSender;

import androidx.lifecycle.Observer;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;

import app.module.install.SessionStateHolder;
import app.module.install.SplitInstallViewModel;
import obdalor.jpshadowing.MainActivity;

/**
 * Shows the install confirmation dialog for a pending session state, once.
 */
public final class SplitInstallObserver implements Observer<SessionStateHolder> {

    public final MainActivity activity;

    public SplitInstallObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(SessionStateHolder holder) {
        SplitInstallSessionState sessionState = holder.state;
        // Clearing the holder before use means a redelivery of the same holder, such as LiveData
        // replaying its latest value to a new observer, finds null and shows nothing.
        holder.state = null;
        if (sessionState != null) {
            SplitInstallViewModel viewModel = activity.installViewModel;
            try {
                viewModel.manager.startConfirmationDialogForResult(sessionState, activity, 1001);
            } catch (IntentSender.SendIntentException e) {
                // 5: error that cannot be retried
                viewModel.installStatus.postValue(5);
            }
        }
    }
}

/*
 * Drives the loading screen by feeding status codes and session updates into the activity's
 * SplitInstallViewModel. AsyncTask work is parked on a paused executor so the screen stays up. The
 * first test maps codes 3 to 7 to messages and retry visibility, then retries. The second swaps in
 * a recording install manager to check that a confirmation is requested once and not repeated
 * after recreation.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import app.module.install.SplitInstallViewModel;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import obdalor.jpshadowing.AppTestCase;
import obdalor.jpshadowing.Launcher;
import obdalor.jpshadowing.MainActivity;
import obdalor.jpshadowing.screen.loading.LoadingScreen;
import obdalor.jpshadowingjou.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class LoadingScreenTest extends AppTestCase {

    // The extraction is held so these run while the loading screen is up.

    @Test
    public void errorCodesShowTheirMessageWithRetryWhereItCanHelpAndRetryRunsTheInstallAgain() {
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        MainActivity activity = Launcher.start().get();
        LoadingScreen screen = activity.loadingScreen;
        // Both arrays are indexed by code − 3. Codes 3 to 7 map in order to these messages, and
        // retry shows for codes 3, 4 and 6 but not for 5 and 7.
        int[] messages = {R.string.loading_err_msg_network_error, R.string.loading_err_msg_can_retry,
                R.string.loading_err_msg_can_not_retry, R.string.loading_err_msg_user_cancel,
                R.string.loading_err_msg_not_enough_space};
        boolean[] retry = {true, true, false, true, false};
        for (int code = 3; code <= 7; code++) {
            // setValue delivers to active observers at once, so the screen is already updated when
            // the next line checks it.
            activity.installViewModel.installStatus.setValue(code);
            assertEquals(activity.getString(messages[code - 3]), screen.errorMessageText.getText().toString());
            assertEquals(View.VISIBLE, screen.errorMessageText.getVisibility());
            // The code goes into the failure message so a failure shows which code broke.
            assertEquals("code " + code, retry[code - 3] ? View.VISIBLE : View.INVISIBLE, screen.retryButton.getVisibility());
        }

        // Code 4 shows the retry button, so the click below reaches its handler.
        activity.installViewModel.installStatus.setValue(4);
        // A fresh paused executor catches the work the retry starts. That way the cleared error
        // state can be checked before the work runs.
        PausedExecutorService retried = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(retried);
        screen.retryButton.performClick();
        idle(0);
        assertEquals(View.INVISIBLE, screen.retryButton.getVisibility());
        assertEquals(View.INVISIBLE, screen.errorMessageText.getVisibility());
        // Running the parked work lets the retried load finish, and then the loading screen is
        // GONE.
        retried.runAll();
        idle(0);
        assertEquals(View.GONE, screen.getVisibility());
    }

    @Test
    public void sessionNeedingConfirmationAsksTheUserOnce() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        ActivityController<MainActivity> controller = Launcher.start();
        SplitInstallViewModel viewModel = controller.get().installViewModel;
        List<Object[]> asked = new ArrayList<>();
        // In this stub only the confirmation call does anything. It records its arguments and
        // returns true as if the dialog had been shown; the other methods do nothing or return
        // null.
        viewModel.manager = new SplitInstallManager() {
            public void registerListener(SplitInstallStateUpdatedListener listener) { }
            public void unregisterListener(SplitInstallStateUpdatedListener listener) { }
            public Set<String> getInstalledModules() { return null; }
            public Task<Integer> startInstall(SplitInstallRequest request) { return null; }
            public boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity, int requestCode) {
                asked.add(new Object[] {state, activity, requestCode});
                return true;
            }
        };
        // The state uses the view model's own session id, so the listener treats it as its
        // session.
        SplitInstallSessionState state = new SplitInstallSessionState(viewModel.sessionId,
                SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION, SplitInstallErrorCode.NO_ERROR, 0, 0);
        // The listener is called directly, as the manager would call it on a status change.
        viewModel.stateListener.onStateUpdate(state);
        idle(0);

        assertEquals(1, asked.size());
        assertSame(state, asked.get(0)[0]);
        assertSame(controller.get(), asked.get(0)[1]);
        // The dialog is started for the current activity with request code 1001.
        assertEquals(1001, asked.get(0)[2]);
        // Once the request is made, the held state is null, and that is what the recreated
        // activity finds below.
        assertNull(viewModel.confirmationState.getValue().state);
        // the new screen gets the same holder again but must not ask a second time
        controller.recreate();
        idle(0);
        assertEquals(1, asked.size());
    }
}

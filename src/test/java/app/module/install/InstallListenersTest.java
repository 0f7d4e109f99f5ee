/*
 * Checks how failures to start an install and session updates turn into SplitInstallViewModel's
 * LiveData values. Each helper clears installStatus, sends one event through
 * InstallFailureListener or the view model's stateListener, idles so that posted values land, and
 * reads the status back, so null means the event set nothing. The asserted numbers are the status
 * codes the view model sets, fixing how Play error codes map onto them.
 */
package app.module.install;

import static com.google.android.play.core.splitinstall.model.SplitInstallErrorCode.*;
import static com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.play.core.splitinstall.SplitInstallException;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;

import obdalor.jpshadowing.AppTestCase;

import org.junit.Test;

public class InstallListenersTest extends AppTestCase {

    /**
     * Sizes are counted in mebibytes of 1024 * 1024 bytes.
     */
    private static final long MB = 1024 * 1024;
    /**
     * One view model serves every helper call, which is why each clears installStatus first.
     */
    private final SplitInstallViewModel viewModel = new SplitInstallViewModel();

    private Integer statusAfterFailure(int errorCode) {
        viewModel.installStatus.setValue(null);
        new InstallFailureListener(viewModel).onFailure(new SplitInstallException(errorCode));
        // idle(0) runs what is already queued on the main looper without moving the clock.
        idle(0);
        return viewModel.installStatus.getValue();
    }

    private Integer statusAfterUpdate(int sessionId, int status, int errorCode) {
        viewModel.installStatus.setValue(null);
        viewModel.stateListener.onStateUpdate(new SplitInstallSessionState(sessionId, status, errorCode, 0, 0));
        idle(0);
        return viewModel.installStatus.getValue();
    }

    @Test
    public void failureToStartTheInstallSetsTheStatusOfItsErrorCode() {
        assertEquals(Integer.valueOf(3), statusAfterFailure(NETWORK_ERROR));
        assertEquals(Integer.valueOf(4), statusAfterFailure(SERVICE_DIED));
        // Session limits and an incompatible session share status 4 with a dead service.
        assertEquals(Integer.valueOf(4), statusAfterFailure(ACTIVE_SESSIONS_LIMIT_EXCEEDED));
        assertEquals(Integer.valueOf(4), statusAfterFailure(INCOMPATIBLE_WITH_EXISTING_SESSION));
        assertEquals(Integer.valueOf(5), statusAfterFailure(MODULE_UNAVAILABLE));
    }

    @Test
    public void sessionUpdatesReportProgressInMegabytesAndFailuresOfTheirOwnSession() {
        viewModel.sessionId = 2;
        // 3 MB plus 500000 bytes of 8 MB shows as 3 of 8, so progress is cut to whole megabytes.
        viewModel.stateListener.onStateUpdate(new SplitInstallSessionState(2, DOWNLOADING, NO_ERROR, 3 * MB + 500_000, 8 * MB));
        // Session 5 isn't the view model's session 2, so its 7 of 9 must leave the progress as it
        // was.
        viewModel.stateListener.onStateUpdate(new SplitInstallSessionState(5, DOWNLOADING, NO_ERROR, 7 * MB, 9 * MB));
        idle(0);
        assertEquals(3, viewModel.installProgress.getValue().current);
        assertEquals(8, viewModel.installProgress.getValue().total);

        assertEquals(Integer.valueOf(4), statusAfterUpdate(2, FAILED, MODULE_UNAVAILABLE));
        // A cancel of its own session gives 6.
        assertEquals(Integer.valueOf(6), statusAfterUpdate(2, CANCELED, NO_ERROR));
        // Cancels and ordinary failures from another session set nothing.
        assertNull(statusAfterUpdate(5, CANCELED, NO_ERROR));
        assertNull(statusAfterUpdate(5, FAILED, NETWORK_ERROR));
        // the service dying fails the install whichever session reports it
        assertEquals(Integer.valueOf(4), statusAfterUpdate(5, FAILED, SERVICE_DIED));
    }
}

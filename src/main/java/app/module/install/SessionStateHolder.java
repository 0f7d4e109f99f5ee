package app.module.install;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;

/**
 * Wraps a session state so it can be posted through LiveData.
 */
public class SessionStateHolder {
    /**
     * The session waiting for user confirmation, as posted by ModuleInstallStateListener.
     */
    public SplitInstallSessionState state;

    public SessionStateHolder(SplitInstallSessionState state) {
        this.state = state;
    }
}

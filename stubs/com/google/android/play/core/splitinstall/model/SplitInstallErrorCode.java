// Stand-in for Play Core's SplitInstallErrorCode: the error codes the app handles.
package com.google.android.play.core.splitinstall.model;

public final class SplitInstallErrorCode {

    public static final int NO_ERROR = 0;
    public static final int ACTIVE_SESSIONS_LIMIT_EXCEEDED = -1;
    public static final int MODULE_UNAVAILABLE = -2;
    public static final int NETWORK_ERROR = -6;
    public static final int INCOMPATIBLE_WITH_EXISTING_SESSION = -8;
    public static final int SERVICE_DIED = -9;

    private SplitInstallErrorCode() {
    }
}

// Stand-in for Play Core's SplitInstallSessionStatus: the session states the app handles.
package com.google.android.play.core.splitinstall.model;

public final class SplitInstallSessionStatus {

    public static final int DOWNLOADING = 2;
    public static final int INSTALLED = 5;
    public static final int FAILED = 6;
    public static final int CANCELED = 7;
    public static final int REQUIRES_USER_CONFIRMATION = 8;

    private SplitInstallSessionStatus() {
    }
}

// Stand-in for Play Core's SplitInstallManagerFactory: makes the local install manager.
package com.google.android.play.core.splitinstall;

import android.content.Context;

public final class SplitInstallManagerFactory {

    private SplitInstallManagerFactory() {
    }

    public static SplitInstallManager create(Context context) {
        return new LocalSplitInstallManager(context);
    }
}

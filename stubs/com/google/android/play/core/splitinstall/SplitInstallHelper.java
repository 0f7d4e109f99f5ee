// Stand-in for Play Core's SplitInstallHelper: the app info needs no refresh here.
package com.google.android.play.core.splitinstall;

import android.content.Context;

public final class SplitInstallHelper {

    private SplitInstallHelper() {
    }

    public static void updateAppInfo(Context context) {
    }
}

// Stand-in for Play Core's SplitCompat: the module's content is already packed with the app, so
// there is nothing to install.
package com.google.android.play.core.splitcompat;

import android.content.Context;

public final class SplitCompat {

    private SplitCompat() {
    }

    public static boolean install(Context context) {
        return true;
    }
}

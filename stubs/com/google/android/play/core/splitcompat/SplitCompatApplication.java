// Stand-in for Play Core's SplitCompatApplication: a plain Application, as SplitCompat has nothing
// to do here.
package com.google.android.play.core.splitcompat;

import android.app.Application;

public class SplitCompatApplication extends Application {
}

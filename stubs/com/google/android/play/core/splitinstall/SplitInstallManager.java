// Stand-in for Play Core's SplitInstallManager interface.
package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.tasks.Task;

import java.util.Set;

public interface SplitInstallManager {

    void registerListener(SplitInstallStateUpdatedListener listener);

    void unregisterListener(SplitInstallStateUpdatedListener listener);

    Set<String> getInstalledModules();

    Task<Integer> startInstall(SplitInstallRequest request);

    boolean startConfirmationDialogForResult(SplitInstallSessionState sessionState, Activity activity,
                                             int requestCode) throws IntentSender.SendIntentException;
}

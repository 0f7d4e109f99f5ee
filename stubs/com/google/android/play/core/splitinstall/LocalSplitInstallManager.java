// Stand-in for Play Core's install service: nothing is downloaded, as the module's content is
// already packed with the app. A session reports the real byte size of the app's assets, and the
// installed module names are kept in the app's preferences.
package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.android.play.core.tasks.Task;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

final class LocalSplitInstallManager implements SplitInstallManager {

    private static final String PREFERENCES = "split_install_stand_in";
    private static final String KEY_INSTALLED = "installed_modules";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArraySet<>();
    private int lastSessionId;

    LocalSplitInstallManager(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(SplitInstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public Set<String> getInstalledModules() {
        return new HashSet<>(preferences().getStringSet(KEY_INSTALLED, Collections.<String>emptySet()));
    }

    /**
     * On the main looper, in this order: the task completes with the session id, two DOWNLOADING
     * updates (half, then all of the bytes) reach the listeners, the modules are recorded as
     * installed, and an INSTALLED update reaches the listeners.
     */
    @Override
    public Task<Integer> startInstall(SplitInstallRequest request) {
        int sessionId = ++lastSessionId;
        List<String> moduleNames = request.getModuleNames();
        // All assets are read on the calling thread before the task is returned; for 1001 bytes
        // the two DOWNLOADING updates show 500 then 1001, and with no asset files both show 0 of
        // 0.
        long totalBytes = countAssetBytes();
        Task<Integer> task = new Task<>();
        handler.post(() -> task.setResult(sessionId));
        // Only DOWNLOADING and INSTALLED are reported, while Play Core also passes through
        // PENDING, DOWNLOADED and INSTALLING, so code that waits for those states never sees them
        // here.
        handler.post(() -> report(sessionId, SplitInstallSessionStatus.DOWNLOADING, totalBytes / 2, totalBytes));
        handler.post(() -> report(sessionId, SplitInstallSessionStatus.DOWNLOADING, totalBytes, totalBytes));
        handler.post(() -> {
            Set<String> installed = getInstalledModules();
            installed.addAll(moduleNames);
            preferences().edit().putStringSet(KEY_INSTALLED, installed).apply();
            report(sessionId, SplitInstallSessionStatus.INSTALLED, totalBytes, totalBytes);
        });
        return task;
    }

    /** No session ever asks for confirmation here, so no dialog is shown. */
    @Override
    public boolean startConfirmationDialogForResult(SplitInstallSessionState sessionState, Activity activity,
                                                    int requestCode) {
        return false;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private void report(int sessionId, int status, long bytesDownloaded, long totalBytes) {
        SplitInstallSessionState state = new SplitInstallSessionState(sessionId, status,
                SplitInstallErrorCode.NO_ERROR, bytesDownloaded, totalBytes);
        for (SplitInstallStateUpdatedListener listener : listeners) {
            listener.onStateUpdate(state);
        }
    }

    // Reads every top-level asset file to count its bytes; entries that can't be opened (folders)
    // are skipped.
    private long countAssetBytes() {
        AssetManager assets = context.getAssets();
        String[] names;
        try {
            names = assets.list("");
        } catch (IOException e) {
            return 0;
        }
        long total = 0;
        byte[] buffer = new byte[64 * 1024];
        for (String name : names) {
            try (InputStream in = assets.open(name)) {
                long size = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    size += read;
                }
                total += size;
            } catch (IOException e) {
                // not a file
            }
        }
        return total;
    }
}

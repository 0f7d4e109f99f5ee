package app.module.install;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.extract.AssetExtractTask;
import app.extract.ExtractProgress;
import app.tokenizer.ContentRepository;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

import obdalor.jpshadowing.App;

/**
 * Installs the audioFeature module on demand and extracts its assets, reporting status and
 * progress through LiveData.
 */
public class SplitInstallViewModel extends ViewModel {

    // region Properties
    // Asset extraction progress
    public MutableLiveData<ExtractProgress> extractProgress = new MutableLiveData<>();
    // Module download progress in megabytes
    public MutableLiveData<ExtractProgress> installProgress = new MutableLiveData<>();
    // Install state: 1 installing, 2 extracting, 3 network error, 4 failed, 5 other error, 6 cancelled,
    // 7 not enough space
    public MutableLiveData<Integer> installStatus = new MutableLiveData<>();
    // If trying to do something that need to wait
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    // Session waiting for user confirmation
    public MutableLiveData<SessionStateHolder> confirmationState = new MutableLiveData<>();


    // Session ID of the current install request
    public int sessionId = 0;
    // Play Core install manager
    public SplitInstallManager manager;
    // Callback
    public SplitInstallStateUpdatedListener stateListener = new ModuleInstallStateListener(this);
    // endregion

    public SplitInstallViewModel() {
        // Create manager
        manager = SplitInstallManagerFactory.create(App.getAppContext());
        // Stays registered for the whole life of the ViewModel; onCleared unregisters it.
        manager.registerListener(stateListener);
    }

    public void installAudioFeature() {
        installStatus.postValue(1);
        loading.postValue(true);
        // When no extraction is needed, only the tokenizer is initialised and loading ends, while
        // installStatus stays at 1.
        if (ContentRepository.instance.needsExtraction()) {
            // Check if it already installed
            if (!manager.getInstalledModules().contains("audioFeature")) {
                installStatus.postValue(1);
                // Reset progress for new download
                installProgress.postValue(new ExtractProgress(0, 0));
                // Create request
                SplitInstallRequest request = SplitInstallRequest.newBuilder().addModule("audioFeature").build();
                // A failure to start goes to InstallFailureListener. Download progress arrives
                // through the registered state listener.
                manager
                        .startInstall(request)
                        .addOnFailureListener(new InstallFailureListener(this))
                        .addOnSuccessListener(new InstallSuccessListener(this));
            } else {
                // The module is already present, so this goes straight to extraction.
                startAudioLoad();
            }
        } else {
            // Make sure tokenizer initialized
            ContentRepository.instance.initTokenizer();
            loading.postValue(false);
        }
    }

    /**
     * Starts the async asset extraction task.
     */
    public final void startAudioLoad() {
        // Called both after a fresh install and when the module was already present.
        installStatus.postValue(2);
        loading.postValue(true);
        // The callbacks use postValue, so they may run off the main thread.
        AssetExtractTask extractTask = new AssetExtractTask(new AssetExtractTask.ExtractListener() {
            @Override
            public void onProgressUpdate(ExtractProgress progress) {
                extractProgress.postValue(progress);
            }

            @Override
            public void onComplete(boolean storageFull) {
                // 7: not enough space; the loading screen stays and shows the message.
                if (storageFull) {
                    installStatus.postValue(7);
                    return;
                }
                // An ExtractProgress made with no arguments is posted when extraction finishes.
                extractProgress.postValue(new ExtractProgress());
                loading.postValue(false);
                ContentRepository.instance.initTokenizer();
                LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(new Intent("INTENT.EXTRACT_COMPLETE"));
            }
        });
        extractTask.execute();
    }

    @Override
    public void onCleared() {
        // Unregistering stops the manager from holding this ViewModel through the listener after
        // it is cleared.
        manager.unregisterListener(stateListener);
        super.onCleared();
    }
}

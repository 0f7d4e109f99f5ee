/*
 * Runs the app's first and later starts through module install and asset extraction. The first
 * test parks AsyncTask work and makes LiveData deliver posted values at once, so every extraction
 * step can be recorded. The second starts with all files present. The third shadows the asset
 * manager so that one copy fails as if storage had run out. The @After hook removes the delegate
 * again, because ArchTaskExecutor is a process-wide singleton that would keep it.
 */
package obdalor.jpshadowing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import app.tokenizer.ContentRepository;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obdalor.jpshadowing.screen.loading.LoadingScreen;
import obdalor.jpshadowingjou.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class FirstRunTest extends AppTestCase {

    @After
    public void restoreLiveDataDelivery() {
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    @Test
    public void firstStartInstallsTheModuleExtractsTheFilesAndHidesTheLoadingScreen() throws Exception {
        // The tokenizer is cleared so the test can see it rebuilt from the extracted files.
        ContentRepository.instance.tokenizer = null;
        // Values posted on the main thread are delivered at once, so each progress step reaches the bar.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            // Disk work runs inline, so none of it waits on a background pool.
            public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            public boolean isMainThread() { return Looper.myLooper() == Looper.getMainLooper(); }
            public void postToMainThread(Runnable runnable) {
                // On the main thread the runnable runs at once; from any other thread it is posted
                // and runs on the next idle.
                if (isMainThread()) runnable.run(); else new Handler(Looper.getMainLooper()).post(runnable);
            }
        });
        // Extraction waits here until runAll, so the state after the install and before extraction
        // can be checked first.
        PausedExecutorService extraction = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(extraction);
        MainActivity activity = Launcher.start().get();
        LoadingScreen loading = activity.loadingScreen;

        // The install has already finished: the module is reported installed, and the text shows
        // downloaded equal to total. The \1 back-reference enforces that, with 1 to 99 MB.
        assertTrue(activity.installViewModel.manager.getInstalledModules().contains("audioFeature"));
        assertTrue(loading.downloadProgressText.getText().toString().matches("Downloading: ([1-9]\\d?) MB / \\1 MB"));
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.progressBar.getVisibility());
        assertFalse(loading.progressBar.isIndeterminate());

        List<String> bar = new ArrayList<>();
        // This records the bar's progress and max on every delivered extraction step. With 18
        // files that gives 19 entries, from 0/18 up to 18/18.
        activity.installViewModel.extractProgress.observeForever(
                progress -> bar.add(loading.progressBar.getProgress() + "/" + loading.progressBar.getMax()));
        TextView firstUnit = ((ViewGroup) activity.findViewById(R.id.unit_container)).getChildAt(0)
                .findViewById(R.id.txt_unit_name);
        // Blanking the name first means its later text can only come from a new bind.
        firstUnit.setText("");
        extraction.runAll();
        // idle(0) then runs what the extraction posted to the main looper.
        idle(0);

        assertEquals("0/18", bar.get(0));
        assertEquals("18/18", bar.get(18));
        assertEquals(View.GONE, loading.getVisibility());
        List<String> files = Arrays.asList(activity.getFilesDir().list());
        // There are exactly 18 files, matching the bar's max. The list samples kaiwa audio, unit
        // images and the tokenizer's dictionary files.
        assertEquals(18, files.size());
        assertTrue(files.containsAll(Arrays.asList("a010101", "a020202", "unit1.png", "unit2.png",
                "characterDefinitions.bin", "tokenInfoDictionary.bin", "unknownDictionary.bin")));
        // the dashboard's units are bound again once the files are there
        assertEquals("Unit 1 あいさつ", firstUnit.getText().toString());
        // The tokenizer isn't ready at once, so runUntil waits for it. The reading check shows it
        // was built from the extracted dictionary.
        Launcher.runUntil(() -> ContentRepository.instance.tokenizer != null);
        assertEquals("キョウ", ContentRepository.instance.tokenizer.tokenize("今日").get(0).getReading());
    }

    @Test
    public void laterStartWithAllFilesPresentSkipsTheInstall() throws Exception {
        // A first full start leaves every file extracted, and clearing the tokenizer makes the
        // second start build it again.
        Launcher.startLoaded();
        ContentRepository.instance.tokenizer = null;

        MainActivity activity = Launcher.start().get();
        Launcher.runUntil(() -> ContentRepository.instance.tokenizer != null);

        // Status 1 with both progress values still null shows that no install or extraction step
        // was reported.
        assertEquals(Integer.valueOf(1), activity.installViewModel.installStatus.getValue());
        assertEquals(View.GONE, activity.loadingScreen.getVisibility());
        assertNull(activity.installViewModel.installProgress.getValue());
        assertNull(activity.installViewModel.extractProgress.getValue());
    }

    // Storage can't be filled here, so the copy of unit 1's first kaiwa fails after its bytes were
    // written, with the error the system gives when storage runs out.
    @Implements(AssetManager.class)
    public static class StorageRunsOutMidCopy extends ShadowArscAssetManager14 {
        /**
         * Handle of the asset opened for a010101, compared on every read to pick out that asset's
         * stream.
         */
        static long failingAsset;

        @Implementation
        protected static long nativeOpenAsset(long manager, String fileName, int accessMode) throws FileNotFoundException {
            // Opening goes through Robolectric's normal asset shadow; this method only notes the
            // handle.
            long asset = ShadowArscAssetManager10.nativeOpenAsset(manager, fileName, accessMode);
            if (fileName.equals("a010101")) failingAsset = asset;
            return asset;
        }

        @Implementation
        protected static int nativeAssetRead(long asset, byte[] buffer, int offset, int length) throws IOException {
            int read = ShadowArscAssetManager10.nativeAssetRead(asset, buffer, offset, length);
            // Reads pass through unchanged. Only this asset's end-of-stream result (-1) is turned
            // into the IOException, so the copy has written all it read when the error arrives.
            if (asset == failingAsset && read == -1) throw new IOException("write failed: ENOSPC (No space left on device)");
            return read;
        }
    }

    @Test
    @Config(shadows = StorageRunsOutMidCopy.class)
    public void storageRunningOutDuringExtractionKeepsTheLoadingScreenWithItsMessage() throws Exception {
        MainActivity activity = Launcher.start().get();
        // Status 7 is the not-enough-space code, as the message below and LoadingScreenTest's code
        // table show.
        Launcher.runUntil(() -> Integer.valueOf(7).equals(activity.installViewModel.installStatus.getValue()));
        // the partly written copy is gone, so the next start copies it again
        assertFalse(new File(activity.getFilesDir(), "a010101").exists());
        assertTrue(ContentRepository.instance.needsExtraction());

        LoadingScreen loading = activity.loadingScreen;
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.errorMessageText.getVisibility());
        assertEquals("Not enough storage space. Free some space and try again.", loading.errorMessageText.getText().toString());
        // No retry is offered for code 7.
        assertEquals(View.INVISIBLE, loading.retryButton.getVisibility());
    }
}

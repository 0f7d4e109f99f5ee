/*
 * Builds the list of files the app needs outside its assets, then copies each missing one from the
 * assets into the app's files directory on a background thread. Progress is reported as a count of
 * handled files. The whole list is built before any copying, so total is fixed before the first
 * progress report. Progress and the final flag reach the ExtractListener through onProgressUpdate
 * and onPostExecute, and neither is forwarded once the task is cancelled. Files that already exist
 * are skipped, so a rerun picks up where an earlier run stopped.
 */
package app.extract;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.tokenizer.ContentRepository;

import com.google.android.play.core.splitcompat.SplitCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kana.AppSettings;

import obdalor.jpshadowing.App;
import obdalor.jpshadowing.db.model.Kaiwa;
import obdalor.jpshadowing.db.model.Section;
import obdalor.jpshadowing.db.model.Unit;

/**
 * Copies audio, unit images and tokenizer dictionary files from the assets into the files
 * directory. It returns true only when a copy failed with an IOException saying that storage ran
 * out ("Not enough space", or the system's "No space left on device").
 */
public class AssetExtractTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Receives progress reports and the final storage-full flag, both delivered from AsyncTask's
     * main-thread callbacks.
     */
    @SuppressWarnings("WeakerAccess")
    public interface ExtractListener {
        void onProgressUpdate(ExtractProgress progress);

        void onComplete(boolean storageFull);
    }

    public ExtractListener listener;
    /**
     * Number of files in the list. It stays 0 until doInBackground has built the list, and it is
     * the total in every ExtractProgress sent.
     */
    public int total = 0;

    public AssetExtractTask(final ExtractListener listener) {
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(final Void... voids) {
        final List<String> filenames = new ArrayList<>();

        //Resources
        for (final Unit unit : ContentRepository.instance.units) {
            for (final Section section : unit.getSections()) {
                for (final Kaiwa kaiwa : section.getKaiwas()) {
                    // Each number is zero-padded to two digits, so unit 1, section 2, kaiwa 3
                    // gives "a010203.mp3" before kaiwaFileName.
                    filenames.add(AppSettings.kaiwaFileName(String.format(Locale.JAPAN, "a%02d%02d%02d.mp3", unit.getNumber(), section.getNumber(), kaiwa.getNumber())));
                }
            }
            // One image per unit, added after that unit's audio files, so the list keeps unit
            // order.
            filenames.add("unit" + unit.getNumber() + ".png");
        }

        //Assets
        filenames.add("characterDefinitions.bin");
        filenames.add("connectionCosts.bin");
        filenames.add("doubleArrayTrie.bin");
        filenames.add("tokenInfoDictionary.bin");
        filenames.add("tokenInfoFeaturesMap.bin");
        filenames.add("tokenInfoPartOfSpeechMap.bin");
        filenames.add("tokenInfoTargetMap.bin");
        filenames.add("unknownDictionary.bin");

        // Setting total before the first publishProgress lets the listener see 0 of total at once.
        total = filenames.size();
        publishProgress(0);

        AssetManager assetManager = null;
        try {
            // The asset manager comes from a fresh package context with SplitCompat installed on
            // it, so assets delivered in split modules can be opened as well.
            final Context packageContext = App.getAppContext().createPackageContext(App.getAppContext().getPackageName(), 0);
            SplitCompat.install(packageContext);
            assetManager = packageContext.getAssets();
        } catch (PackageManager.NameNotFoundException nnfe) {
            // assets stay unavailable
        }
        // Without an asset manager nothing is copied and the result is false, so the listener is
        // told storage is not full.
        if (assetManager == null) {
            return false;
        }
        boolean storageFull = false;
        final File cacheRoot = App.getAppContext().getFilesDir();
        for (int i = 0; i < filenames.size(); i++) {
            final String path = filenames.get(i);
            final File target = new File(cacheRoot, path);
            // An existing file counts as done, even if an earlier run wrote it, and progress still
            // advances for it.
            if (!target.exists()) {
                try (final InputStream is = assetManager.open(filenames.get(i));
                     final FileOutputStream os = new FileOutputStream(target)) {
                    // Copies through a 256 KiB buffer, writing exactly the bytes each read
                    // returned.
                    final byte[] buffer = new byte[1024 * 256];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                    }
                } catch (final Exception e) {
                    // A partly written copy is removed, so a later start copies the file again.
                    target.delete();
                    // Any other failure, such as a missing asset, only removes the file, and the
                    // loop goes on with the next one.
                    if (e instanceof IOException && !TextUtils.isEmpty(e.getMessage()) && (e.getMessage().contains("Not enough space") || e.getMessage().contains("No space left on device"))) {
                        storageFull = true;
                    }
                }
            }
            // Progress is i + 1 after each file, so the last report equals total. Cancellation is
            // checked only between files, so a copy already under way finishes first.
            publishProgress(i + 1);
            if (isCancelled()) {
                break;
            }
        }
        return storageFull;
    }

    @Override
    public void onProgressUpdate(final Integer... values) {
        super.onProgressUpdate(values);

        if (!isCancelled()) {
            listener.onProgressUpdate(new ExtractProgress(values[0], total));
        }
    }

    @Override
    public void onPostExecute(final Boolean storageFull) {
        super.onPostExecute(storageFull);
        if (!isCancelled()) {
            listener.onComplete(storageFull);
        }
    }
}

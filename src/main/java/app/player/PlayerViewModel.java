/*
 * Plays a kaiwa's audio with ExoPlayer and tracks the position as unit, section and kaiwa indices
 * into ContentRepository, restored from default SharedPreferences on creation and saved each time
 * playCurrentKaiwa starts a track. Callers move the position with setUnitIndex, setSectionIndex
 * and setKaiwaIndex, then call playCurrentKaiwa; playNext steps forward across section and unit
 * boundaries. As the player's listener it reposts state to LiveData, advances or replays when a
 * track ends depending on the playback mode, and records listening time and completion in the
 * shared LearningStats instance.
 */
package app.player;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.preference.PreferenceManager;

import app.tokenizer.ContentRepository;

import app.core.stats.LearningStats;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.util.List;

import kana.AppSettings;

import obdalor.jpshadowing.App;
import obdalor.jpshadowing.db.model.Kaiwa;
import obdalor.jpshadowing.db.model.Section;
import obdalor.jpshadowing.db.model.Unit;

public class PlayerViewModel extends ViewModel implements Player.EventListener {

    /**
     * Preference keys under which playCurrentKaiwa saves the indices and the constructor reads
     * them back.
     */
    private final static String CURRENT_UNIT = "current_unit";
    private final static String CURRENT_SECTION = "current_section";
    private final static String CURRENT_KAIWA = "current_kaiwa";


    /**
     * The -1 defaults are replaced in the constructor by the stored values, which default to 0.
     */
    public int currentUnitIndex = -1;
    public int currentSectionIndex = -1;
    public int currentKaiwaIndex = -1;

    public final SimpleExoPlayer player;

    /**
     * One instance is mutated and reposted on every state change, so observers always receive the
     * same object.
     */
    public final PlayerState playerState = new PlayerState();
    public final MutableLiveData<PlayerState> playerStateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Kaiwa> kaiwaLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> playbackStatusLiveData = new MutableLiveData<>();
    public final MutableLiveData<Float> speedLiveData = new MutableLiveData<>();

    public final DataSource.Factory dataSourceFactory;

    @Override
    public void onCleared() {
        super.onCleared();
        player.removeListener(this);
        player.release();
    }

    public PlayerViewModel() {

        // Stored indices are not range-checked here; playNext and playCurrentKaiwa check them
        // before use and return early when they are out of range.
        currentUnitIndex = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt(CURRENT_UNIT, 0);
        currentSectionIndex = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt(CURRENT_SECTION, 0);
        currentKaiwaIndex = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt(CURRENT_KAIWA, 0);

        player = ExoPlayerFactory.newSimpleInstance(App.getAppContext());
        player.addListener(this);
        player.setRepeatMode(Player.REPEAT_MODE_OFF);

        dataSourceFactory = new AppDataSourceFactory();

        playbackStatusLiveData.postValue(AppSettings.getPlaybackMode());
        speedLiveData.postValue(AppSettings.getPlaybackSpeed());
    }

    @Nullable
    public final Unit getCurrentUnit() {
        // Only -1 maps to null; any other index goes straight to units.get.
        return currentUnitIndex == -1 ? null : ContentRepository.instance.units.get(currentUnitIndex);
    }

    /**
     * Steps to the next kaiwa with carry: with sections of sizes 3 and 2, position section 0,
     * kaiwa 2 gives 2+1>=3, so it moves to section 1, kaiwa 0. After the last kaiwa of the last
     * unit it returns without changing anything or playing.
     */
    public void playNext() {
        if (player == null) {
            return;
        }

        Unit unit = ContentRepository.instance.getUnit(currentUnitIndex);
        if (unit == null) {
            return;
        }

        List<Section> sections = unit.getSections();

        if (currentSectionIndex < 0 || currentSectionIndex >= sections.size()) {
            return;
        }

        List<Kaiwa> kaiwas = sections.get(currentSectionIndex).getKaiwas();

        if (currentKaiwaIndex < 0 || currentKaiwaIndex >= kaiwas.size()) {
            return;
        }

        if (currentKaiwaIndex + 1 >= kaiwas.size()) {
            if (currentSectionIndex + 1 >= sections.size()) {
                if (currentUnitIndex + 1 >= ContentRepository.instance.units.size()) {
                    return;
                }
                currentUnitIndex++;
                currentSectionIndex = 0;
            } else {
                currentSectionIndex++;
            }
            currentKaiwaIndex = 0;
        } else {
            currentKaiwaIndex++;
        }

        playCurrentKaiwa();
    }

    /**
     * Ignored unless a current unit exists, the section index is valid for it and index is within
     * that section's kaiwas; playback is not started.
     */
    public void setKaiwaIndex(int index) {
        if (getCurrentUnit() == null) {
            return;
        }
        if (currentSectionIndex < 0
                || getCurrentUnit().getSections().size() <= currentSectionIndex) {
            return;
        }
        if (index >= 0 && index < ContentRepository.instance.units.get(currentUnitIndex).getSections().get(currentSectionIndex).getKaiwas().size()) {
            currentKaiwaIndex = index;
        }
    }

    /**
     * The kaiwa index is left as it was, so it may be out of range for the new section until
     * setKaiwaIndex is called; playCurrentKaiwa returns early in that case.
     */
    public void setSectionIndex(int index) {
        if (getCurrentUnit() == null) {
            return;
        }
        if (index >= 0 && getCurrentUnit().getSections().size() > index) {
            currentSectionIndex = index;
        }
    }

    /**
     * Resets the section to 0 but keeps the kaiwa index; out-of-range indices are ignored.
     */
    public void setUnitIndex(int index) {
        if (ContentRepository.instance.units.size() > index && index >= 0) {
            currentUnitIndex = index;
            currentSectionIndex = 0;
        }
    }

    public final void playCurrentKaiwa() {
        if (player == null) {
            return;
        }

        Unit unit = ContentRepository.instance.getUnit(currentUnitIndex);
        if (unit == null) {
            return;
        }

        List<Section> sections;
        List<Kaiwa> kaiwas;
        sections = unit.getSections();
        if (currentSectionIndex < 0 || currentSectionIndex >= sections.size()) {
            return;
        }

        kaiwas = sections.get(currentSectionIndex).getKaiwas();
        if (currentKaiwaIndex < 0 || currentKaiwaIndex >= kaiwas.size()) {
            return;
        }

        // LiveData is updated before the player is touched, so observers see the new kaiwa even
        // while the audio is still preparing.
        Kaiwa kaiwa = kaiwas.get(currentKaiwaIndex);
        kaiwaLiveData.postValue(kaiwa);
        playbackStatusLiveData.postValue(AppSettings.getPlaybackMode());

        // stop(true) resets the player and drops the previous media source before the new one is
        // prepared.
        player.stop(true);
        // The audio file name from the kaiwa is resolved against the app's internal files
        // directory.
        File mediaFile = new File(App.getAppContext().getFilesDir(), kaiwa.getAudioFile());
        ProgressiveMediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(mediaFile.getAbsolutePath()));
        // Speed is read from settings on every play, so a changed speed takes effect from the next
        // track.
        player.setPlaybackParameters(new PlaybackParameters(AppSettings.getPlaybackSpeed()));
        player.prepare(audioSource);
        player.setPlayWhenReady(true);

        // Indices are saved only after playback has been started, so an early return above leaves
        // the stored position unchanged.
        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().putInt(CURRENT_UNIT, currentUnitIndex).apply();
        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().putInt(CURRENT_SECTION, currentSectionIndex).apply();
        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().putInt(CURRENT_KAIWA, currentKaiwaIndex).apply();
    }

    /**
     * Player.EventListener implementation
     */

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        playerState.playbackState = playbackState;
        playerState.playWhenReady = playWhenReady;
        playerStateLiveData.postValue(playerState);
        if (player != null) {
            // mode 2 moves on to the next kaiwa, mode 1 repeats the current one
            if (AppSettings.getPlaybackMode() == 2 && player.getPlaybackState() == Player.STATE_ENDED) {
                playNext();
            } else if (AppSettings.getPlaybackMode() == 1 && player.getPlaybackState() == Player.STATE_ENDED) {
                player.stop(false);
                playCurrentKaiwa();
            }
        }

        LearningStats stats = LearningStats.getInstance();
        // These are read after a possible playNext above, so on an end in mode 2 they already
        // point at the next kaiwa; the ended branch therefore uses the indices stored in stats
        // instead.
        int unitIndex = currentUnitIndex;
        int sectionIndex = currentSectionIndex;
        int kaiwaIndex = currentKaiwaIndex;
        long timestamp = System.currentTimeMillis();
        long duration = player.getDuration();
        // Comparing with the last values saved in stats skips callbacks that repeat the same
        // state, so time is not counted twice.
        boolean hasPlayWhenReadyChanged = playWhenReady != stats.lastPlayWhenReady;
        boolean hasStateChanged = playbackState != stats.lastPlaybackState;

        if (hasPlayWhenReadyChanged || hasStateChanged) {
            if (playWhenReady && playbackState == Player.STATE_READY) {
                // playing started/resumed from a ready state
                if (!stats.isCurrent(unitIndex, sectionIndex, kaiwaIndex)) {
                    // Switching to another kaiwa first closes any open timing, crediting the
                    // wall-clock milliseconds to the previously timed unit.
                    if (stats.isTiming()) {
                        // finish timing the current
                        long elapsed = timestamp - stats.startTime;
                        stats.elapsed += elapsed;
                        stats.records.times.set(stats.unitIndex, stats.records.times.get(stats.unitIndex) + elapsed);
                        stats.startTime = -1;
                    }
                    // start timing the new track
                    stats.unitIndex = unitIndex;
                    stats.sectionIndex = sectionIndex;
                    stats.kaiwaIndex = kaiwaIndex;
                    stats.duration = duration;
                    stats.elapsed = 0;
                }
                // Set on every start or resume, so a paused track resumes timing from now while
                // keeping its accumulated elapsed.
                stats.startTime = timestamp;
                stats.save();
            } else if (playbackState == Player.STATE_ENDED) {
                // reached ended state
                int timedUnit = stats.unitIndex;
                int timedSection = stats.sectionIndex;
                int timedKaiwa = stats.kaiwaIndex;
                if (stats.isCurrent(timedUnit, timedSection, timedKaiwa)) {
                    long elapsed = timestamp - stats.startTime;
                    stats.elapsed += elapsed;
                    // records.times holds accumulated milliseconds per unit, indexed by unit.
                    stats.records.times.set(timedUnit, stats.records.times.get(timedUnit) + elapsed);
                    stats.startTime = -1;
                    // counts as completed when played to within 500 ms of its duration
                    if (stats.elapsed * AppSettings.getPlaybackSpeed() + 500L >= stats.duration) {
                        stats.records.completed.get(timedUnit).get(timedSection).set(timedKaiwa, Boolean.TRUE);
                    }
                    // Setting all to -1 clears the timed track, so the next play starts a fresh
                    // record.
                    stats.unitIndex = -1;
                    stats.sectionIndex = -1;
                    stats.kaiwaIndex = -1;
                    stats.duration = -1;
                    stats.elapsed = -1;
                }
                stats.save();
            } else if (!playWhenReady && playbackState == Player.STATE_READY) {
                // playing was paused from a ready state
                if (stats.isCurrent(unitIndex, sectionIndex, kaiwaIndex) && stats.isTiming()) {
                    long elapsed = timestamp - stats.startTime;
                    stats.elapsed += elapsed;
                    stats.records.times.set(unitIndex, stats.records.times.get(unitIndex) + elapsed);
                    stats.startTime = -1;
                }
                stats.save();
            }
            // Remembered for the change check at the start of the next callback.
            stats.lastPlayWhenReady = playWhenReady;
            stats.lastPlaybackState = playbackState;
        }
    }
}

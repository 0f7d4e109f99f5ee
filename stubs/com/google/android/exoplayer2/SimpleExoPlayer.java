// Stand-in for ExoPlayer's SimpleExoPlayer: there is no audio output. It reads the media through
// the source's DataSource, takes the duration from the file's MP3 frames (JLayer) and plays on
// the clock (SystemClock.uptimeMillis) at the set speed. State events are posted to the main
// looper.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Header;

public class SimpleExoPlayer extends BasePlayer {

    // Loading and the end of playback; events go through their own handler so that cancelling
    // work never drops an event.
    private final Handler workHandler = new Handler(Looper.getMainLooper());
    private final Handler eventHandler = new Handler(Looper.getMainLooper());
    private final Set<Player.EventListener> listeners = new CopyOnWriteArraySet<>();

    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private float speed = 1f;
    private long durationMs;
    // The position at anchorUptimeMs; while playing it moves on from there at the set speed.
    private long positionMs;
    private long anchorUptimeMs;

    private final Runnable endTask = () -> {
        setPlaybackState(STATE_ENDED);
        positionMs = durationMs;
    };

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /** Only REPEAT_MODE_OFF is used; this stand-in never repeats. */
    public void setRepeatMode(int repeatMode) {
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        settle();
        speed = parameters.speed;
        scheduleEnd();
    }

    public void prepare(ProgressiveMediaSource source) {
        workHandler.removeCallbacksAndMessages(null);
        setPlaybackState(STATE_BUFFERING);
        durationMs = 0;
        positionMs = 0;
        // The whole media is read on the main looper, not on a loading thread as in ExoPlayer, so
        // a large file holds up the main thread while it loads.
        workHandler.post(() -> load(source));
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        settle();
        this.playWhenReady = playWhenReady;
        report();
        scheduleEnd();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public long getDuration() {
        // Gives 0 until loading has finished, where ExoPlayer gives C.TIME_UNSET for an unknown
        // duration.
        return durationMs;
    }

    public long getCurrentPosition() {
        if (!isPlaying()) {
            return positionMs;
        }
        long elapsed = SystemClock.uptimeMillis() - anchorUptimeMs;
        return Math.min(durationMs, positionMs + (long) (elapsed * speed));
    }

    @Override
    public void seekTo(long positionMs) {
        settle();
        this.positionMs = Math.max(0, Math.min(durationMs, positionMs));
        if (playbackState == STATE_ENDED && this.positionMs < durationMs) {
            // Goes straight back to READY, while ExoPlayer passes through BUFFERING first.
            setPlaybackState(STATE_READY);
        }
        scheduleEnd();
    }

    public void stop(boolean reset) {
        workHandler.removeCallbacksAndMessages(null);
        setPlaybackState(STATE_IDLE);
        if (reset) {
            durationMs = 0;
            positionMs = 0;
        }
    }

    public void release() {
        stop(false);
        listeners.clear();
    }

    private void load(ProgressiveMediaSource source) {
        try {
            durationMs = measureMp3(readFully(source));
        } catch (IOException | BitstreamException e) {
            // A read or frame error only returns the state to STATE_IDLE; ExoPlayer would also
            // call onPlayerError.
            setPlaybackState(STATE_IDLE);
            return;
        }
        setPlaybackState(STATE_READY);
        scheduleEnd();
    }

    private static byte[] readFully(ProgressiveMediaSource source) throws IOException {
        DataSource dataSource = source.dataSourceFactory.createDataSource();
        try {
            dataSource.open(new DataSpec(source.uri));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toByteArray();
        } finally {
            dataSource.close();
        }
    }

    /** Sums the play time of every MP3 frame in the data. */
    private static long measureMp3(byte[] data) throws BitstreamException {
        Bitstream bitstream = new Bitstream(new ByteArrayInputStream(data));
        double totalMs = 0;
        try {
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                totalMs += header.ms_per_frame();
                bitstream.closeFrame();
            }
        } finally {
            bitstream.close();
        }
        // Data with no MP3 frames sums to 0, so the player turns READY with a zero duration and
        // ends as soon as it plays, whereas ExoPlayer would decode other formats.
        return Math.round(totalMs);
    }

    private boolean isPlaying() {
        return playbackState == STATE_READY && playWhenReady;
    }

    // Fixes the position at the current time, before anything that changes how it moves.
    private void settle() {
        positionMs = getCurrentPosition();
        anchorUptimeMs = SystemClock.uptimeMillis();
    }

    private void setPlaybackState(int playbackState) {
        if (this.playbackState == playbackState) {
            return;
        }
        settle();
        this.playbackState = playbackState;
        report();
    }

    // Plans the end of playback for the remaining time at the current speed.
    private void scheduleEnd() {
        workHandler.removeCallbacks(endTask);
        if (isPlaying()) {
            long remainingMs = durationMs - getCurrentPosition();
            workHandler.postDelayed(endTask, (long) Math.ceil(remainingMs / speed));
        }
    }

    // Posts the values of this moment to the listeners registered when it is delivered.
    private void report() {
        boolean playWhenReady = this.playWhenReady;
        int playbackState = this.playbackState;
        eventHandler.post(() -> {
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        });
    }
}

package app.player;

/**
 * Mutable holder for the player's latest playback state and play-when-ready flag.
 */
public class PlayerState {
    public int playbackState;
    public boolean playWhenReady;
}

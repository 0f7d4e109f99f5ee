// Stand-in for ExoPlayer's BasePlayer: the common base of the players.
package com.google.android.exoplayer2;

public abstract class BasePlayer implements Player {
}
